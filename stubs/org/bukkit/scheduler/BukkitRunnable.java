// Stand-in for the Bukkit API (stubs/, see README): a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private int taskId = -1;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		taskId = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public void cancel() {
		// Unscheduled, this does nothing; Bukkit throws.
		Bukkit.getScheduler().cancelTask(taskId);
	}
}
