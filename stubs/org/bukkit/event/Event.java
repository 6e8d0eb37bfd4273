// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.event;

/** Every stand-in event can be cancelled; the real API marks that with Cancellable. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
