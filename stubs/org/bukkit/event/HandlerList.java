// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.event;

import java.util.ArrayList;

/** One for each event type that has handlers; the stand-in server keeps the handlers. */
public class HandlerList {
	private static final ArrayList<HandlerList> allLists = new ArrayList<HandlerList>();

	public HandlerList() { allLists.add(this); }

	public static ArrayList<HandlerList> getHandlerLists() { return allLists; }
}
