// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit;

/** In data value order. */
public enum TreeSpecies {
	GENERIC, REDWOOD, BIRCH, JUNGLE, ACACIA, DARK_OAK;

	public byte getData() { return (byte) ordinal(); }
}
