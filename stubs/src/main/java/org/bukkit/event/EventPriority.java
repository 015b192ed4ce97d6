// Stand-in for the Bukkit API (not the real thing): handlers run from the first priority to the last.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
