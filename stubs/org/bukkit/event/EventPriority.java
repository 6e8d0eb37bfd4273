// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.event;

/** Handlers are called in this order. */
public enum EventPriority { LOW, NORMAL }
