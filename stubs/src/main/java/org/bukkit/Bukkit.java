// Stand-in for the Bukkit API (not the real thing): the one static entry point that the plug-in calls.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() { }

	public static Server getServer() { return server; }

	public static void setServer(Server server) { Bukkit.server = server; }

	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}
