package info.landaro.SolarApocalypse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * This does all the work to the blocks
 */
public class BlockChangeHandler {

	/**
	 * Get a Chunk that is not being Altered
	 * <br>This function is not thread safe
	 * @param plugin The instance of org.bukkit.plugin.Plugin
	 * @param aWorld The world to search
	 * @return A Chunk that has not been processed
	 */
	public static Chunk getAChunk(Plugin plugin, ApocWorld aWorld)
	{		
		// Assumes the world named by aWorld is loaded; a null world here would fail on the next
		// line.
		World world = Bukkit.getServer().getWorld(aWorld.getName());
		List<Player> players = new ArrayList<Player>(world.getPlayers());

		List<Chunk> list = new ArrayList<Chunk>();

		// The squares grow from 1x1 to 7x7 around each player, so nearer chunks are added more
		// than once. A player's own chunk is added 4 times and a chunk 3 away only once, which
		// weights the random pick toward players.
		if(players.size() != 0)
		{
			for(int flub = 0;  flub < 4; flub++)
			{
				for(Player p : players)
				{
					if(p != null)
					{
						Chunk chunk = p.getLocation().getChunk();
						for (int x = 0; x < flub*2+1; ++x) {
					        for (int z = 0; z < flub*2+1; ++z) {
					        	 Chunk tmp = world.getChunkAt(chunk.getX()-flub+x, chunk.getZ()-flub+z);
						         if (!checkKeyStone(plugin, tmp, aWorld.getKey()))
						         {
						        	 list.add(tmp);
						         }
					        	
					        } 
					    }
					
					}
				}
			}
		}

		if(list.size() != 0 )
		{
			SolarApocalypse.info("Player Chunks =" + list.size());
			return list.get(Tools.rand.nextInt(list.size()));

		}

		// With no player chunk left to process, fall back to any loaded chunk not yet marked with
		// the current key.
		Chunk[] chunks =  world.getLoadedChunks();
		for(int x = 0; x < chunks.length; x++)
		{
			if (!checkKeyStone(plugin, chunks[x], aWorld.getKey()))
			{
				list.add(chunks[x]);
			}
		}

		if(list.size() != 0)
		{
			SolarApocalypse.info("Loaded Chunks =" + list.size());
			return list.get(Tools.rand.nextInt(list.size()));
		}

		//Debug		
		SolarApocalypse.info("Chunks Done");
		// Every loaded chunk is already marked at this point.
		Chunk tmp = chunks[Tools.rand.nextInt(chunks.length)];
		setKeyStone(plugin, tmp, 0);
		return chunks[Tools.rand.nextInt(chunks.length)];	 
	}
	
	/**
	 * Set Block MetadataValue at 0 0 0 of the chunk
	 * @param plugin The instance of org.bukkit.plugin.Plugin
	 * @param chunk The Chunk to set the block data in
	 * @param key the key to use as the value for the meta data<br>
	 * So check is done correctly and block is not skipped
	 */
	static void setKeyStone(Plugin plugin,Chunk chunk,int key)
	{
		World w = chunk.getWorld();
		Block b = chunk.getBlock(0, 0, 0);
		MetadataValue newMetadataValue = new FixedMetadataValue(plugin, key);
		// The metadata key is the world name followed by the chunk coordinates. World "w" at chunk
		// 1,23 gives "w123".
		String metadataKey = w.getName() + chunk.getX() + chunk.getZ();
		b.setMetadata(metadataKey, newMetadataValue);
	}
	
	/**
	 * Check Block MetadataValue at 0 0 0 of the chunk
	 * @param plugin The instance of org.bukkit.plugin.Plugin
	 * @param chunk The Chunk to check the block data in
	 * @param key the key to use as the value for the meta data<br>
	 * check is done correctly and block is not skipped
	 */
	static boolean checkKeyStone(Plugin plugin, Chunk chunk, int key)
	{
		World w = chunk.getWorld();
		Block b = chunk.getBlock(0, 0, 0);
		String metadataKey = w.getName() + chunk.getX() + chunk.getZ();
		List< MetadataValue > values = b.getMetadata(metadataKey);

		for(MetadataValue value : values)
		{
			// Values whose owning plugin is null are ignored.
			if(value.getOwningPlugin() == null) continue;
			String vname = value.getOwningPlugin().getDescription().getName();
			if (vname.equals(plugin.getDescription().getName()) && key == value.asInt())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Destroys some blocks in a chunk
	 * @param plugin The instance of SolarApocalypse
	 * @param aWorld The world
	 * @param chunk the chunk to destroy in
	 * @param NumOfChanges how much distruction to do
	 */
	public static void ChunkDestroyer(SolarApocalypse plugin, ApocWorld aWorld, Chunk chunk,int NumOfChanges)
	{	
		
		if(chunk == null) return;
		if(!chunk.isLoaded()) return;
		if(NumOfChanges < 1) return;
		

		// One entry per column of the 16x16 chunk, holding local x and z.
		int RandLoc[][] = new int[256][2]; //Fixed chunk size of 16x16

		//fill with numbers
		int count = 0;
		for(int dx = 0; 16 > dx; ++dx) 
		{
			for(int dz = 0; 16 > dz; ++dz) 
			{
				RandLoc[count][0] = dx;
				RandLoc[count][1] = dz;
				count++;				
			}
		}

		//scramble the numbers
		 
		for(int i = 0; i < RandLoc.length; ++i) 
		{
		    int randomPosition = Tools.rand.nextInt(RandLoc.length);
		    int[] temp = RandLoc[i];
		    RandLoc[i] = RandLoc[randomPosition];
		    RandLoc[randomPosition] = temp;
		}
		 
		// Caps the request at 256, one change per column.
		if(NumOfChanges > RandLoc.length) NumOfChanges = RandLoc.length; //stop over use
		//run for each wanted changeing
		
		boolean MadeChange = false;
		
		for(int i = 0; i < RandLoc.length; ++i) 
		{
			//convert is to the chunk
			int x = chunk.getX() * 16 + RandLoc[i][0];
			int z = chunk.getZ() * 16 + RandLoc[i][1];
			
			if(RainofDoom(aWorld, x, z)) 
			{
				NumOfChanges--;
				MadeChange = true;
			}

			// Returns once the counter drops below zero, so a request of 3 stops after the 4th
			// changed column. An early return never marks the chunk as done.
			if(NumOfChanges < 0){ 
				return;
			} 
		}	
		
		int key = aWorld.getKey();
		//logic if nothing is done in the world then the chunk is done
		if(!MadeChange)
		{
			SolarApocalypse.info("nothing changed this chunk is done "+chunk.getX()+":"+chunk.getZ());
			setKeyStone(plugin, chunk, key) ;
		}
	}

	/**
	 * This runs the blocks from the top of the world down to just below the highest block
	 * to determine which one to change
	 * @param aWorld ApocWorld
	 * @param x location
	 * @param z location
	 * @return True if a change is made
	 */
	public static boolean RainofDoom(ApocWorld aWorld,int x, int z)
	{
		World world = Bukkit.getServer().getWorld(aWorld.getName());

		Block block = world.getHighestBlockAt(x, z);
		int MaxY = block.getLocation().getBlockY()-1;

		// The biome is changed before the scan, even when no block changes.
		if(aWorld.getBiomeChange()) ChangeBiome(world,x,z);

		for(int y = 255; y >= MaxY; --y) 
		{
			if(world.getBlockAt(x, y, z).getType().equals(Material.AIR)) continue;
			if(aWorld.isReGrow())
			{				
				if(regrow(aWorld,world.getBlockAt(x, y, z))) return true;
			}
			else
			{
				if(ChangeThis(aWorld,world.getBlockAt(x, y, z))) return true;
			}
		}
		return false;
	}

	/**
	 * Look to see if you what to change this
	 * @param aWorld ApocWorld
	 * @param block All block live on it.
	 * @return True is change is made
	 */
	public static boolean ChangeThis(ApocWorld aWorld,Block block)
	{
		String blockID = block.getType().toString();
		String blockKey = blockID;

		HashMap<String, String> Day_List = aWorld.getDay_List();
		HashMap<String, String> Night_List = aWorld.getNight_List();

		String Changeto = null;

		// If both isDay and isNight are true, the night list wins because it is checked second.
		if(Tools.isDay(block.getWorld()))
		{
			if(Day_List == null) return false;

			if(Day_List.containsKey(blockKey)){Changeto = Day_List.get(blockKey);}
			if(Changeto == null && Day_List.containsKey(blockKey)){Changeto = Day_List.get(blockKey);}
		} 
		if(Tools.isNight(block.getWorld()))
		{			
			if(Night_List == null) return false;

			if(Night_List.containsKey(blockKey)){Changeto = Night_List.get(blockKey);}
			if(Changeto == null && Night_List.containsKey(blockKey)){ Changeto = Night_List.get(blockKey);}
		}	

		
		if(Changeto == null) return false;

		Material type = Tools.MaterialContains(Changeto); //from keywords
		if(type == null) return false;

		// A dead bush with no solid block beneath it becomes air.
		if(type == Material.DEAD_BUSH && !block.getRelative(0, -1, 0).getType().isSolid()){type = Material.AIR;} 
		// Fire on a solid block is placed above it, leaving the block. On a non-solid block, the
		// block itself becomes fire.
		if(type == Material.FIRE)
		{
			if(block.getType().isSolid())
			{
				block.getRelative(0, 1, 0).setType(Material.FIRE);
				return true;
			}
		}
		block.setType(type);
		return true;
	}
	
	/**
	 * Re-grow the Block from the "_ApocRegrow" world
	 * @param aWorld
	 * @param b All block live on it.
	 * @return changemade
	 */
	public static boolean regrow(ApocWorld aWorld, Block b)
	{
		World world = b.getWorld();
		String name = world.getName() + "_ApocRegrow";
		World worldCopy =  Bukkit.getWorld(name);
		if (worldCopy == null) return false;

		Block bup = b.getRelative(0, 1, 0);

		Block copyb = worldCopy.getBlockAt(b.getX(), b.getY(), b.getZ());
		Block copybup = worldCopy.getBlockAt(b.getX(), b.getY()+1, b.getZ());

		boolean changemade =false;

		if(b.getBiome() != copyb.getBiome()){b.setBiome(copyb.getBiome()); changemade =true; }
		// Runs before the grass checks below, so dirt turned to grass here can also get a plant
		// above it in the same call.
		if(b.getType() == Material.DIRT && copyb.getType() == Material.GRASS){b.setType(Material.GRASS); changemade =true; }
		if(b.getType() == Material.GRASS && bup.getType() == Material.AIR)
		{
			if(copybup.getType() != Material.AIR)
			{
				Material mat1 = copybup.getType() ;
				if(mat1 == Material.RED_ROSE || mat1 == Material.YELLOW_FLOWER 
						|| mat1 == Material.PUMPKIN || mat1 == Material.LONG_GRASS )
				{
					bup.setData(copybup.getData());
					bup.setType(copybup.getType());
					changemade =true;
				}
				else
				{
					SolarApocalypse.info("Regrow = on grass  unknown " + copybup.getType());
				}
			}
		}
		if((b.getType() == Material.DIRT || b.getType() == Material.GRASS) && bup.getType() == Material.AIR)
		{
			if(copybup.getType() == Material.LOG)
			{
				b.setType(Material.GRASS);
				// Type is set before data, so the tree data applies to the sapling.
				bup.setType(Material.SAPLING);
				bup.setData(Tools.getTree(copybup));
				changemade =true; 
				
			}
		}
		if(bup.getType() == Material.AIR && copybup.getType() == Material.STATIONARY_WATER)
		{
			bup.setType(Material.STATIONARY_WATER);
			changemade =true; 
		}
		
		return changemade;
	
	}

	/**
	 * Change the biome at a x z
	 * @param world
	 * @param x
	 * @param z
	 */
	public static void ChangeBiome(World world,int x,int z)
	{
		Biome biome = Biome.ICE_PLAINS;
		if(Tools.isDay(world)) biome = Biome.DESERT;
		// The biome is set through the y 0 block of the column. It is desert during the day and
		// ice plains otherwise.
		Block block0 = world.getBlockAt(x, 0, z);		
		block0.setBiome(biome);
	}

	/**
	 * Gets the regrow world
	 * @param world
	 * @param plugin
	 * @return the regrow world, or null if regrow is disabled
	 */
	public static World GetRegrowWorld(World world,SolarApocalypse plugin)
	{
		if(!plugin.getConfig().getBoolean("Regrow"))
		{
			SolarApocalypse.info("Regrow dissabled");
			return null;
		}

		String name = world.getName()+"_ApocRegrow";
		World worldCopy =  Bukkit.getWorld(name);
		
		if (worldCopy == null) 
		{
			WorldCreator wc = new WorldCreator(name);
			wc.type(world.getWorldType());

			wc.environment(world.getEnvironment());
			wc.generator(world.getGenerator());	
			// Same type, environment, generator and seed, so the copy's terrain matches the source
			// coordinate for coordinate. regrow depends on this.
			wc.seed(world.getSeed());				
			worldCopy = wc.createWorld();

			// Spawn limits are set only when the copy is created here, not when it already exists.
			worldCopy.setAmbientSpawnLimit(0);
			worldCopy.setAnimalSpawnLimit(0);		
		}

		return worldCopy;		
	}
}
