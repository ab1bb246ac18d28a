// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	/** Each repeating task, with the ticks until it runs next and its period. */
	private final Map<Runnable, long[]> timers = new LinkedHashMap<Runnable, long[]>();

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		new Thread(task).start();
	}

	/** A period of 0 counts as 1. */
	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		timers.put(task, new long[] {delay, Math.max(period, 1)});
	}

	/** One server tick: runs the repeating tasks that are due. */
	public void tick() {
		for (Map.Entry<Runnable, long[]> timer : timers.entrySet()) {
			long[] ticks = timer.getValue();
			if (--ticks[0] <= 0) {
				ticks[0] = ticks[1];
				timer.getKey().run();
			}
		}
	}
}
