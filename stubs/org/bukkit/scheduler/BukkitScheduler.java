// Stand-in for the Bukkit API (stubs/, see README): runs tasks on the stand-in server's ticks (20 a
// second). A task never runs in the tick that scheduled it.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastId;

	private static class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(int id, Plugin plugin, Runnable runnable, long next, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(++lastId, plugin, runnable, tick + Math.max(1, delay), period));
		return lastId;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}

	/** Runs the task after the delay and then every period ticks, until it is cancelled. */
	public int runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}

	public void cancelTask(int id) {
		tasks.removeIf(t -> t.id == id);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/** Advances one tick and runs the tasks due; a failing task is reported. */
	public void tick() {
		tick++;
		for (Task t : new ArrayList<>(tasks)) {
			if (t.next > tick || !tasks.contains(t))
				continue;
			if (t.period > 0)
				t.next += t.period;
			else
				tasks.remove(t);
			try {
				t.runnable.run();
			} catch (Throwable e) {
				System.err.println("Task " + t.id + " of " + t.plugin.getDescription().getName() + " failed");
				e.printStackTrace();
			}
		}
	}
}
