// Stand-in for the Bukkit API (not the real thing): tasks wait in a list until the server's tick that they are due at.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	private record Task(long dueTick, Runnable runnable) { }

	public void runTask(Plugin plugin, Runnable task) {
		runTaskLater(plugin, task, 0);
	}

	/** Runs the task on the server's thread once this many ticks (20 a second) have passed; 0 means the next tick. */
	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(currentTick + delay, () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				plugin.getLogger().log(Level.WARNING, "A scheduled task threw an exception", e);
			}
		}));
	}

	/** One tick: runs the tasks that are due, and those that they queue with no delay, on the calling thread. */
	public void tick() {
		currentTick++;
		for (Task task; (task = nextDueTask()) != null; ) task.runnable().run();
	}

	public boolean hasTasks() { return !tasks.isEmpty(); }

	private Task nextDueTask() {
		for (Iterator<Task> iterator = tasks.iterator(); iterator.hasNext(); ) {
			Task task = iterator.next();
			if (task.dueTick() <= currentTick) {
				iterator.remove();
				return task;
			}
		}
		return null;
	}
}
