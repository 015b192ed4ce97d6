// Stand-in for the Bukkit API (not the real thing): a player's line of text that a listener may rewrite.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerChatEvent extends PlayerEvent {
	private String message;

	protected PlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() { return message; }

	public void setMessage(String message) { this.message = message; }
}
