// Stand-in for a Minecraft server's block, not the real one: a view of one position in a stand-in world.
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Tree;
import org.bukkit.metadata.MetadataValue;

public class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	private StandInChunk chunk() { return world.chunk(x >> 4, z >> 4); }

	private String key() { return x + "," + y + "," + z; }

	public World getWorld() { return world; }

	public Chunk getChunk() { return chunk(); }

	public int getX() { return x; }

	public int getY() { return y; }

	public int getZ() { return z; }

	public Location getLocation() { return new Location(world, x, y, z); }

	public Material getType() { return chunk().type(x & 15, y, z & 15); }

	/** The data value goes back to 0, as on a server. */
	public void setType(Material type) { chunk().set(x & 15, y, z & 15, type, 0); }

	public byte getData() { return chunk().data(x & 15, y, z & 15); }

	public void setData(byte data) { chunk().set(x & 15, y, z & 15, getType(), data); }

	public int getTypeId() { return getType().getId(); }

	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		// applyPhysics is ignored and the result is always true; on a server, physics is applied
		// when asked for.
		chunk().set(x & 15, y, z & 15, Material.getMaterial(type), data);
		return true;
	}

	public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }

	public Block getRelative(BlockFace face) { return getRelative(0, face.getModY(), 0); }

	/**
	 * Only SIGN_POST gives a Sign here; a server gives one for wall signs as well.
	 */
	public BlockState getState() { return getType() == Material.SIGN_POST ? new SignState(this) : new State(this); }

	public Biome getBiome() { return chunk().biomes[(z & 15) * 16 + (x & 15)]; }

	public void setBiome(Biome biome) { chunk().biomes[(z & 15) * 16 + (x & 15)] = biome; }

	/** 15 under open sky by day, 4 under open sky by night, 0 under cover. */
	public byte getLightLevel() {
		if (y < world.getHighestBlockYAt(x, z)) return 0;
		return (byte) (world.getTime() < 12000 ? 15 : 4);
	}

	/** Replaces the value the same plug-in set before. */
	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = world.metadata.get(key() + key);
		if (values == null) world.metadata.put(key() + key, values = new ArrayList<MetadataValue>());
		for (Iterator<MetadataValue> i = values.iterator(); i.hasNext();)
			if (i.next().getOwningPlugin() == value.getOwningPlugin()) i.remove();
		values.add(value);
	}

	public List<MetadataValue> getMetadata(String key) {
		List<MetadataValue> values = world.metadata.get(key() + key);
		return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
	}

	/** The block's type and data when it was taken. */
	static class State implements BlockState {
		final StandInBlock block;
		private final Material type;
		private final byte data;

		State(StandInBlock block) {
			this.block = block;
			type = block.getType();
			data = block.getData();
		}

		public Material getType() { return type; }

		public MaterialData getData() { return type == Material.LOG || type == Material.SAPLING ? new Tree(type, data) : new MaterialData(type, data); }

		/**
		 * Writes even when the block has changed since the snapshot; Bukkit's update() then
		 * returns false and leaves the block as it is.
		 */
		public boolean update() {
			block.setTypeIdAndData(type.getId(), data, true);
			return true;
		}
	}

	static class SignState extends State implements Sign {
		SignState(StandInBlock block) { super(block); }

		public String[] getLines() {
			String[] lines = block.world.signs.get(block.key());
			return lines == null ? new String[] { "", "", "", "" } : lines.clone();
		}
	}
}
