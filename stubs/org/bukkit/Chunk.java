// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
	int getX();

	int getZ();

	World getWorld();

	Block getBlock(int x, int y, int z);

	boolean isLoaded();
}
