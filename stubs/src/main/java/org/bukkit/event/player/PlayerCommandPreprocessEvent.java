// Stand-in for the Bukkit API (not the real thing): a player's command line, slash included, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerChatEvent {
	public PlayerCommandPreprocessEvent(Player player, String message) { super(player, message); }
}
