// Stand-in for the Bukkit API (not the real thing): a world with no blocks, where an explosion is only reported.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) { this.name = name; }

	public boolean createExplosion(Location location, float power) {
		System.out.println("Explosion of power " + power + " at " + location + " in " + name);
		return true;
	}
}
