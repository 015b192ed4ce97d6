// Stand-in for MCStats metrics (not the real thing): there is no statistics server to report to, so
// it sends nothing.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException { this.plugin = plugin; }

	public boolean start() {
		plugin.getLogger().info("Metrics (stand-in) started; it sends nothing.");
		return true;
	}
}
