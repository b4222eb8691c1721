// Bukkit API stand-in.
package org.bukkit.event;

public class Event {
	/**
	 * Every event can be cancelled here.
	 */
	boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
