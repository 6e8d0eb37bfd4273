// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public interface Block {
	World getWorld();

	Chunk getChunk();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Material getType();

	void setType(Material type);

	byte getData();

	void setData(byte data);

	int getTypeId();

	boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

	Block getRelative(int modX, int modY, int modZ);

	Block getRelative(BlockFace face);

	BlockState getState();

	Biome getBiome();

	void setBiome(Biome biome);

	byte getLightLevel();

	void setMetadata(String key, MetadataValue value);

	List<MetadataValue> getMetadata(String key);
}
