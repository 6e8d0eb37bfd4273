// Stand-in for a Minecraft server's world, not the real one: seed-generated flat land kept in memory.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.metadata.MetadataValue;

/**
 * Holds a world in memory: creator settings give the name and seed, chunks are built on first
 * lookup and cached, and tick advances the day clock and each entity.
 */
public class StandInWorld implements World {
	private final StandInServer server;
	private final WorldCreator creator;
	private final Map<Long, StandInChunk> chunks = new HashMap<Long, StandInChunk>();
	final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
	/** Sign lines by block "x,y,z". */
	public final Map<String, String[]> signs = new HashMap<String, String[]>();
	public final List<Entity> entities = new ArrayList<Entity>();
	public long time = 0;
	public boolean storm, thundering;
	public int ambientSpawnLimit = -1, animalSpawnLimit = -1;

	StandInWorld(StandInServer server, WorldCreator creator) {
		this.server = server;
		this.creator = creator;
	}

	void tick() {
		time = (time + 1) % 24000;
		for (Entity entity : entities)
			((StandInEntity) entity).tick();
	}

	public String getName() { return creator.name(); }

	public long getSeed() { return creator.seed(); }

	public WorldType getWorldType() { return creator.type(); }

	public Environment getEnvironment() { return creator.environment(); }

	public ChunkGenerator getGenerator() { return creator.generator(); }

	public long getTime() { return time; }

	public void setTime(long time) { this.time = time % 24000; }

	public void setStorm(boolean storm) { this.storm = storm; }

	public void setThundering(boolean thundering) { this.thundering = thundering; }

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Entity entity : entities)
			if (entity instanceof Player) players.add((Player) entity);
		return players;
	}

	public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }

	public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }

	public Block getHighestBlockAt(int x, int z) { return getBlockAt(x, getHighestBlockYAt(x, z), z); }

	public Block getHighestBlockAt(Location location) { return getHighestBlockAt(location.getBlockX(), location.getBlockZ()); }

	public int getHighestBlockYAt(Location location) { return getHighestBlockYAt(location.getBlockX(), location.getBlockZ()); }

	/** One above the top block that is not see-through (air, glass, plants, snow layers). */
	public int getHighestBlockYAt(int x, int z) {
		StandInChunk chunk = chunk(x >> 4, z >> 4);
		for (int y = 255; y >= 0; y--)
			if (!chunk.type(x & 15, y, z & 15).isTransparent()) return y + 1;
		return 0;
	}

	public Chunk getChunkAt(int x, int z) { return chunk(x, z); }

	StandInChunk chunk(int x, int z) {
		Long key = ((long) x << 32) ^ (z & 0xffffffffL);
		StandInChunk chunk = chunks.get(key);
		if (chunk == null) chunks.put(key, chunk = new StandInChunk(this, x, z));
		return chunk;
	}

	public Chunk[] getLoadedChunks() { return chunks.values().toArray(new Chunk[0]); }

	/**
	 * Only logs the effect, unlike a real server, which shows it to players near the location.
	 */
	public void playEffect(Location location, Effect effect, int data) {
		server.getLogger().info("effect " + effect + " " + data + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
	}

	/**
	 * Only records and logs the strike, unlike a real server, which also shows it to nearby
	 * players.
	 */
	public LightningStrike strikeLightning(Location location) {
		StandInEntity.Lightning strike = new StandInEntity.Lightning(this, location);
		entities.add(strike);
		server.getLogger().info("lightning at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
		return strike;
	}

	public void setAmbientSpawnLimit(int limit) { ambientSpawnLimit = limit; }

	public void setAnimalSpawnLimit(int limit) { animalSpawnLimit = limit; }
}
