/*
 * Runs the apocalypse loop on a started world and checks what it changes in blocks, biomes and
 * entities, judged by the types at y 63 and 64 of chunk columns before and after ticks. NextChunk
 * queues a chosen chunk so the next ticks work it, and BlockChangeHandler's static methods are
 * called directly where a single block step is checked. The regrow test depends on the seed 1
 * world having a log and a pond within 64 blocks of the origin in its regrow copy.
 */
package info.landaro.SolarApocalypse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.block.BlockSpreadEvent;
import org.junit.Test;

/** The apocalypse loop and regrowth. */
public class LoopTest extends PluginHost {
	@Test
	public void theLoopSwapsBlocksNearPlayersButNotUnderGlass() throws Exception {
		enable();
		apoc("start world");
		// All 49 chunks from -3 to 3 are recorded, so changes anywhere near the player are
		// counted.
		List<List<String>> before = new ArrayList<List<String>>();
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				before.add(tops(world.getChunkAt(x, z)));
		server.tick(20);
		int changes = 0;
		for (int x = -3, i = 0; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				changes += changes(before.get(i++), tops(world.getChunkAt(x, z)));
		assertEquals("NumOfChanges 10 works 11 columns", 11, changes);

		Chunk covered = world.getChunkAt(5, 5);
		// Glass over the whole chunk at y 70 shields it. The chunk is still worked and its key
		// stone set, yet no column changes.
		for (int x = 0; x < 16; x++)
			for (int z = 0; z < 16; z++)
				covered.getBlock(x, 70, z).setType(Material.GLASS);
		List<String> coveredBefore = tops(covered);
		plugin.AC.NextChunk(covered);
		server.tick(20);
		assertEquals(coveredBefore, tops(covered));
		assertTrue("the chunk is marked done", BlockChangeHandler.checkKeyStone(plugin, covered, aWorld().getKey()));

		// Ticks run without waiting measure more than 30 a second. In real time, 40 ticks bring
		// the rate into the range 20 to 30.
		assertTrue("ticked without waiting", plugin.AC.TicksPerSec > 30);
		server.tickInRealTime(40);
		assertTrue(plugin.AC.TicksPerSec + " ticks a second", plugin.AC.TicksPerSec >= 20 && plugin.AC.TicksPerSec <= 30);

		// A world with no player and no loaded chunk yields null instead of a chunk.
		server.createWorld(new WorldCreator("empty"));
		apoc("start empty");
		assertNull("no player and no loaded chunk", BlockChangeHandler.getAChunk(plugin, plugin.AC.getApocWorld("empty")));
	}

	@Test
	public void regrowBringsBackTheCopyWorld() throws Exception {
		enable();
		apoc("start world 10");
		assertTrue(aWorld().isReGrow());
		World copy = server.getWorld("world_ApocRegrow");
		Block log = null, pond = null;
		// The outer loop stops once both blocks are found. log is the block one below the copy's
		// log, which is the live world's ground level.
		for (int x = -64; x < 64 && (log == null || pond == null); x++)
			for (int z = -64; z < 64; z++) {
				if (copy.getBlockAt(x, 64, z).getType() == Material.LOG && copy.getBlockAt(x, 64, z).getData() != 0)
					log = world.getBlockAt(x, 63, z);
				if (copy.getBlockAt(x, 63, z).getType() == Material.STATIONARY_WATER)
					pond = world.getBlockAt(x, 63, z);
			}
		// The species data is kept to compare with the sapling that regrows.
		byte species = copy.getBlockAt(log.getX(), 64, log.getZ()).getData();
		// The column is bared to dirt, its biome set to desert and the pond emptied, so each
		// regrow step has something to restore.
		ground(log.getX(), log.getZ()).setType(Material.DIRT);
		log.setBiome(Biome.DESERT);
		pond.setType(Material.AIR);

		// Each chunk is queued and then worked during its own 20 ticks.
		plugin.AC.NextChunk(log.getChunk());
		server.tick(20);
		plugin.AC.NextChunk(pond.getChunk());
		server.tick(20);
		assertEquals(Material.GRASS, log.getType());
		assertEquals(Material.SAPLING, log.getRelative(0, 1, 0).getType());
		assertEquals(species, log.getRelative(0, 1, 0).getData());
		assertEquals(Biome.PLAINS, log.getBiome());
		assertEquals(Material.STATIONARY_WATER, pond.getType());

		Block dirt = world.getBlockAt(pond.getX() + 1, 63, pond.getZ());
		dirt.setType(Material.DIRT);
		// A spread onto dirt beside the regrown pond must leave grass there.
		server.callEvent(new BlockSpreadEvent(dirt, dirt.getRelative(0, -1, 0), dirt.getState()));
		assertEquals(Material.GRASS, dirt.getType());
	}

	@Test(timeout = 60000)
	public void snowPilesUpAtNight() throws Exception {
		enable();
		apoc("start world 1");
		for (int y = 0; y < 256; y++)
			world.getBlockAt(10, y, 10).setType(Material.AIR);
		for (int x = 3; x < 8; x++)
			for (int z = 3; z < 8; z++)
				ground(x, z).getRelative(0, 1, 0).setType(Material.SNOW);
		world.setTime(18000);
		server.tick(400);
		int layers = 0;
		// Only the inner 3 by 3 of the 5 by 5 snow patch is summed. A full snow block counts as 8
		// layers and a snow cover counts by its data value.
		for (int x = 4; x < 7; x++)
			for (int z = 4; z < 7; z++)
				layers += world.getBlockAt(x, 64, z).getType() == Material.SNOW_BLOCK ? 8 : world.getBlockAt(x, 64, z).getData();
		assertTrue(layers > 0);
	}

	@Test
	public void lavaAndLightningFallOnTheChunkWorkedOn() throws Exception {
		file("world.yml", "Effects_Day0:", "- Day0Reset", "- set <> LavaBomb:On", "- set <> LightingBomb:On");
		enable();
		apoc("start world");
		// After 20 ticks exactly one lightning strike exists, and lava lies at its block.
		server.tick(20);
		List<Entity> strikes = new ArrayList<Entity>();
		for (Entity entity : world.getEntities())
			if (entity instanceof LightningStrike) strikes.add(entity);
		assertEquals(1, strikes.size());
		assertEquals(Material.LAVA, strikes.get(0).getLocation().getBlock().getType());
	}

	@Test
	public void fireGoesAboveSolidBlocksAndADeadBushNeedsGround() throws Exception {
		file("world.yml", "Effects_Day0:", "- Day0Reset", "- set <> BiomeChange:On", "- day <> GRASS -> FIRE", "- both <> YELLOW_FLOWER -> DEAD_BUSH");
		enable();
		apoc("start world");
		Block grass = ground(3, 3);
		// With GRASS -> FIRE as a day rule, the grass stays and fire is set on top of it, and
		// BiomeChange turns the column to desert.
		BlockChangeHandler.RainofDoom(aWorld(), 3, 3);
		assertEquals(Material.GRASS, grass.getType());
		assertEquals(Material.FIRE, grass.getRelative(0, 1, 0).getType());
		assertEquals(Biome.DESERT, grass.getBiome());

		Block flower = ground(5, 5).getRelative(0, 1, 0);
		// Water under the flower is not ground, so the both rule's dead bush is not placed. The
		// flower becomes air, and ChangeThis still returns true.
		flower.getRelative(0, -1, 0).setType(Material.STATIONARY_WATER);
		flower.setType(Material.YELLOW_FLOWER);
		assertTrue(BlockChangeHandler.ChangeThis(aWorld(), flower));
		assertEquals(Material.AIR, flower.getType());
	}
}
