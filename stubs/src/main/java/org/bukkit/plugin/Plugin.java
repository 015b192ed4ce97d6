// Stand-in for the Bukkit API (not the real thing): a plug-in as the server sees it.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	Logger getLogger();

	Server getServer();

	void onEnable();

	void onDisable();
}
