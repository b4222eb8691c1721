// Bukkit API stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public long next, period;
	public boolean cancelled;

	/**
	 * Returns nothing, where Bukkit returns the scheduled task.
	 */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		next = plugin.getServer().tick + delay;
		this.period = Math.max(1, period);
		plugin.getServer().tasks.add(this);
	}

	public void cancel() { cancelled = true; }
}
