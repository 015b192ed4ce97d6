// Stand-in for the Bukkit API (not the real thing): tasks wait in a queue until the server's next tick.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				plugin.getLogger().log(Level.WARNING, "A scheduled task threw an exception", e);
			}
		});
	}

	/** The tick: runs the queued tasks, and those that they queue, on the calling thread. */
	public void runPendingTasks() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
	}
}
