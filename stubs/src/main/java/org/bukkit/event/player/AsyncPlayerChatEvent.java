// Stand-in for the Bukkit API (not the real thing): a player's chat line.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerChatEvent {
	public AsyncPlayerChatEvent(Player player, String message) { super(player, message); }
}
