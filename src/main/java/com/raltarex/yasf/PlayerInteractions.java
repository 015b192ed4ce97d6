/*
 * Carries out punishments and messages for a plugin through the Bukkit scheduler. Kick, kill and
 * ban queue two tasks: the notice on the next tick, then the action once the delay, converted to
 * ticks, has passed. The two-argument kick and kill use no delay. Burn, deop, messages and custom
 * commands run in a single next-tick task.
 */
package com.raltarex.yasf;

import com.raltarex.filters.CustomCommand;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Every action is queued with runTask or runTaskLater, so the Bukkit calls run on the main server
 * thread on a later tick, not on the caller's thread.
 */
public final class PlayerInteractions
{

	private final Plugin plugin;


	public PlayerInteractions(Plugin plugin) {
		this.plugin = plugin;
	}


	private Logger getLogger() {
		return plugin.getLogger();
	}

	
	public void sendMessage(final Player player, final String message) {
		BukkitScheduler scheduler = Bukkit.getScheduler();
		scheduler.runTask(plugin, new Runnable() {
			@Override
			public void run() {
				player.sendMessage(message);
			}
		});
	}


	public void kick(Player player, String reason) {
		kick(player, reason, 0);
	}


	/**
	 * The notice is sent on the next tick and the kick follows once the delay has passed, so no
	 * thread waits for it.
	 */
	public void kick(final Player player, final String reason, final long millisecondDelay) {
		BukkitScheduler scheduler = Bukkit.getScheduler();
		scheduler.runTask(plugin, new Runnable() {
			@Override
			public void run() {
				player.sendMessage("[AUTOMATIC] KICKED: " + reason);
			}
		});
		// The player object is held until this task runs; the kick goes ahead even if the player
		// has left by then.
		scheduler.runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				player.kickPlayer(reason);
				getLogger().info(" - kicked " + player.getName() + ": " + reason);
			}
		}, ticks(millisecondDelay));
	}


	public void kill(Player player, String reason) {
		kill(player, reason, 0);
	}


	public void kill(final Player player, final String reason, final long millisecondDelay) {
		BukkitScheduler scheduler = Bukkit.getScheduler();
		scheduler.runTask(plugin, new Runnable() {
			@Override
			public void run() {
				player.sendMessage("[AUTOMATIC] KILLED: " + reason);
			}
		});
		scheduler.runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				player.setHealth(0.0D);
				getLogger().info(" - killed " + player.getName() + ": " + reason);
			}
		}, ticks(millisecondDelay));
	}


	public void burn(final Player player, final String reason) {
		BukkitScheduler scheduler = Bukkit.getScheduler();
		scheduler.runTask(plugin, new Runnable() {

			@Override
			public void run() {
				player.sendMessage("[AUTOMATIC] BURNED:" + reason);

				try {
					// Any exception from the explosion or fire call is swallowed, so the log line
					// below still runs.
					player.getWorld().createExplosion(player.getLocation(), 0F); 
					// 5000 ticks is 250 seconds of fire at 20 ticks per second.
					player.setFireTicks(5000); 
				} catch (Exception e) { 
				}

				getLogger().info(" - burned " + player.getName() + ": " + reason);
			}
		});
	}

	
	public void ban(final Player player, final String reason, final long millisecondDelay) { 
		BukkitScheduler scheduler = Bukkit.getScheduler();
		scheduler.runTask(plugin, new Runnable() {
			@Override
			public void run() {
				player.sendMessage("[AUTOMATIC] BANNED: " + reason);
			}
		});
		scheduler.runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				// Marks the player as banned first, then kicks them, so a rejoin attempt is
				// refused.
				player.setBanned(true);
				player.kickPlayer(reason);
				getLogger().info(" - banned " + player.getName() + ": " + reason);
			}
		}, ticks(millisecondDelay));
	}


	public void deop(final Player player, final String reason) {
		BukkitScheduler scheduler = Bukkit.getScheduler();
		scheduler.runTask(plugin, new Runnable() {
			@Override
			public void run() {
				// A player who is not an operator gets no notice and no log line.
				if (!player.isOp())
					return;
				player.sendMessage("[AUTOMATIC] DE-OPPED: " + reason);
				player.setOp(false);
				getLogger().info(" - de-opped " + player.getName() + ": " + reason);
			}
		});
	}


	public void applyCustomCommands(final Player player, final List<CustomCommand> commands) {
		BukkitScheduler scheduler = Bukkit.getScheduler();
		scheduler.runTask(plugin, new Runnable() {
			@Override
			public void run() {
				// All commands run in one task, in list order, each built from the player and sent
				// as the console.
				for (CustomCommand cmd : commands) {
                    String cmdString = cmd.getCommandString(player);
					dispatchCustomCommand(cmdString);
				}
			}
		});
	}


	private void dispatchCustomCommand(final String command) {
		// Failures are caught per command, so one failing command is logged and the rest still
		// run.
		try {
			Server bukkitServer = plugin.getServer();
			bukkitServer.dispatchCommand(bukkitServer.getConsoleSender(), command);
			getLogger().info(" - applied custom command: [" + command + "].");
		} catch (Exception e) {
			getLogger().warning(" - Unable to apply custom command [" + command + "]: " + e.getMessage());
		}
	}
	
	
	/**
	 * A delay in milliseconds as server ticks, 20 a second.
	 */
	private long ticks(long millis) {
		// Integer division: 4000 ms gives 80 ticks, 120 ms gives 2, and anything under 50 ms gives
		// 0.
		return millis / 50;
	}
}
