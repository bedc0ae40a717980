// Stand-in for the Bukkit server (stubs/, see README): not the real API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private static class Task {
		JavaPlugin plugin;
		Runnable run;
		long next;
		long period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.run = run;
		task.next = tick + delay;
		task.period = period;
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(task -> task.plugin == plugin);
	}

	// One server tick, 20 a second: runs the tasks that are due
	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks.values())) {
			if (task.next <= tick) {
				task.next = tick + task.period;
				// A throw skips the later tasks; Bukkit logs it and goes on.
				task.run.run();
			}
		}
	}
}
