// Stand-in for the Bukkit API (stubs/, see README): an event the plug-in manager hands to listeners;
// any event may be cancelled.
package org.bukkit.event;

/**
 * In Bukkit only events that implement Cancellable can be cancelled.
 */
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
