// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

/**
 * A null name is accepted in this stub, unlike Bukkit's WorldCreator, which throws
 * IllegalArgumentException.
 */
public class WorldCreator {
	private final String name;
	private long seed = new Random().nextLong();
	private WorldType type = WorldType.NORMAL;
	private World.Environment environment = World.Environment.NORMAL;
	private ChunkGenerator generator;

	public WorldCreator(String name) { this.name = name; }

	public String name() { return name; }

	public long seed() { return seed; }

	public WorldCreator seed(long seed) { this.seed = seed; return this; }

	public WorldType type() { return type; }

	public WorldCreator type(WorldType type) { this.type = type; return this; }

	public World.Environment environment() { return environment; }

	public WorldCreator environment(World.Environment environment) { this.environment = environment; return this; }

	public ChunkGenerator generator() { return generator; }

	public WorldCreator generator(ChunkGenerator generator) { this.generator = generator; return this; }

	public World createWorld() { return Bukkit.createWorld(this); }
}
