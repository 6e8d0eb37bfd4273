// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

/**
 * Environment holds only NORMAL in this stub, unlike Bukkit, whose World.Environment also has
 * NETHER and THE_END.
 */
public interface World {
	enum Environment { NORMAL }

	String getName();

	long getSeed();

	WorldType getWorldType();

	Environment getEnvironment();

	ChunkGenerator getGenerator();

	long getTime();

	void setTime(long time);

	void setStorm(boolean storm);

	void setThundering(boolean thundering);

	List<Player> getPlayers();

	List<Entity> getEntities();

	Block getBlockAt(int x, int y, int z);

	Block getHighestBlockAt(int x, int z);

	Block getHighestBlockAt(Location location);

	int getHighestBlockYAt(Location location);

	Chunk getChunkAt(int x, int z);

	Chunk[] getLoadedChunks();

	void playEffect(Location location, Effect effect, int data);

	LightningStrike strikeLightning(Location location);

	void setAmbientSpawnLimit(int limit);

	void setAnimalSpawnLimit(int limit);
}
