// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.generator;

/** A custom world generator; the stand-in server only knows its own, so worlds carry none. */
public abstract class ChunkGenerator {
}
