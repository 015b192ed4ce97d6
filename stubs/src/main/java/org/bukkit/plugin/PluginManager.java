// Stand-in for the Bukkit API (not the real thing): enables and disables plug-ins and hands events to
// their listeners.
package org.bukkit.plugin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Set<Plugin> enabled = new HashSet<>();

	public void registerEvents(Listener listener, Plugin plugin) { HandlerList.register(listener, plugin); }

	public void callEvent(Object event) { HandlerList.call(event); }

	public void enablePlugin(Plugin plugin) {
		if (enabled.add(plugin)) plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) plugin.onDisable();
	}
}
