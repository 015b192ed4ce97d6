// Stand-in for the Bukkit API (not the real thing): a player with no client, so everything that
// happens to them is printed on the server console.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private boolean op;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() { return name; }

	public boolean isOp() { return op; }

	public void setOp(boolean op) {
		this.op = op;
		System.out.println(name + (op ? " is now an operator" : " is no longer an operator"));
	}

	public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }

	public void kickPlayer(String reason) { System.out.println(name + " was kicked: " + reason); }

	public void setHealth(double health) {
		System.out.println(health <= 0 ? name + " died" : name + "'s health is now " + health);
	}

	public void setBanned(boolean banned) { System.out.println(name + (banned ? " is now banned" : " is no longer banned")); }

	public World getWorld() { return world; }

	/** Players stand at the world's spawn point. */
	public Location getLocation() { return new Location(0, 64, 0); }

	public void setFireTicks(int ticks) { System.out.println(name + " is on fire for " + ticks + " ticks"); }
}
