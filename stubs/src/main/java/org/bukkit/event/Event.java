// Stand-in for Bukkit's Event. Every event here can be cancelled, where Bukkit marks those that can.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
