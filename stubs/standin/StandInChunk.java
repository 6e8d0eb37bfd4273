// Stand-in for a Minecraft server's chunk, not the real one: 16x256x16 blocks generated from the world's seed.
package standin;

import java.util.Arrays;
import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;

public class StandInChunk implements Chunk {
	private static final Material[] MATERIALS = Material.values();
	private final StandInWorld world;
	private final int x, z;
	private final byte[] types = new byte[65536], data = new byte[65536];
	final Biome[] biomes = new Biome[256];

	/**
	 * Bedrock, stone, dirt and grass up to y 63; the seed alone decides each column's flower,
	 * log (of a species) or pond, so two worlds with one seed hold the same blocks.
	 */
	StandInChunk(StandInWorld world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
		Arrays.fill(biomes, Biome.PLAINS);
		for (int bx = 0; bx < 16; bx++) {
			for (int bz = 0; bz < 16; bz++) {
				set(bx, 0, bz, Material.BEDROCK, 0);
				for (int y = 1; y < 63; y++)
					set(bx, y, bz, y < 60 ? Material.STONE : Material.DIRT, 0);
				Random random = new Random(world.getSeed() ^ ((x * 16 + bx) * 341873128712L + (z * 16 + bz) * 132897987541L));
				int roll = random.nextInt(100);
				set(bx, 63, bz, roll == 0 ? Material.STATIONARY_WATER : Material.GRASS, 0);
				if (roll == 1 || roll == 2) set(bx, 64, bz, roll == 1 ? Material.YELLOW_FLOWER : Material.RED_ROSE, 0);
				if (roll == 3) {
					int species = random.nextInt(4);
					for (int y = 64; y < 68; y++)
						set(bx, y, bz, Material.LOG, species);
				}
			}
		}
	}

	private static int index(int x, int y, int z) { return (y << 8) | (z << 4) | x; }

	Material type(int x, int y, int z) { return y < 0 || y > 255 ? Material.AIR : MATERIALS[types[index(x, y, z)]]; }

	byte data(int x, int y, int z) { return y < 0 || y > 255 ? 0 : data[index(x, y, z)]; }

	void set(int x, int y, int z, Material type, int value) {
		if (y < 0 || y > 255) return;
		types[index(x, y, z)] = (byte) type.ordinal();
		data[index(x, y, z)] = (byte) value;
	}

	public int getX() { return x; }

	public int getZ() { return z; }

	public World getWorld() { return world; }

	public Block getBlock(int bx, int y, int bz) { return world.getBlockAt(x * 16 + bx, y, z * 16 + bz); }

	/**
	 * Always true here; on a server a chunk can be unloaded and report false.
	 */
	public boolean isLoaded() { return true; }
}
