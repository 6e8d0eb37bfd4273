/*
 * Static helpers for the apocalypse effects: material and integer parsing, a glass-cover search,
 * the day and night windows used by the time loop, snow piling, tree-type lookup and a memory log.
 * SnowPiler gathers the top snow layer around every player through getAffectedBlocks, then grows
 * each layer against its four neighbours as scored by CheckBlock. All randomness goes through the
 * shared rand.
 */
package info.landaro.SolarApocalypse;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeSpecies;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.material.Tree;

public class Tools {
	public static Random rand = new Random();
	
	/**
	 * Trims and upper-cases the name before the enum lookup, so " snow " matches SNOW; a null or
	 * unknown name gives null.
	 */
	static public Material MaterialContains(String test) { if (test != null) {
	    try {
	        return Material.valueOf(test.trim().toUpperCase());
	    } catch (IllegalArgumentException e) {
	    }
	}
	return null;
	}
	static public boolean isInteger(String input) 
	{
	   // Any exception, including the one thrown for a null input, counts as not an integer.
	   try {
	      Integer.parseInt( input );
	      return true;
	   }
	   catch( Exception e) {
	      return false;
	   }
	}
	/**
	 * Returns the first glass block above the given block in its column, or null when none.
	 */
	static public Block GlassProtection( Block block ){
		// Scans upward as far as y 255. Matching on the type name catches every material whose
		// name contains GLASS, not only plain glass.
		for( int y = block.getY() + 1; y < 256; y++ ){
			Block up = block.getWorld().getBlockAt( block.getX(), y, block.getZ() );
			if( up.getType().toString().contains( "GLASS" ) ){
				return up;
			}
		}
		return null;
	}
	
	static public boolean isDay( World world)
	{
		if( world == null ){
			return false;
		}
		
		final long today = world.getTime();
		
		// Day is ticks 0 to 11999, while isNight leaves out 12000 to 13999 and 22000 to 23999, so
		// some times are neither day nor night.
		if(	( world.getTime() >= 0 ) && (today < 12000) )	{
			return true;
        }else{
        	return false;
        	}
	}
	
	static public boolean isNight( World world){
		if( world == null ){
			return false;
		}
		
		final long today = world.getTime();
		
		if((today >= 14000) && (today < 22000))	{
			return true;
        }else{
        	return false;
        	}
	}
	
	static public void SnowPiler( ApocalypseContoler AC, World world){
			// A set, so columns covered by two nearby players are handled once per call.
			HashSet<Location> affectedBlock = new HashSet<Location>();
			
			for (Player player : world.getPlayers())
			{
				affectedBlock.addAll(Tools.getAffectedBlocks(player));
			}
			if( affectedBlock.isEmpty() )
				return;
			
			for(Location key : affectedBlock )
			{
				Block temp = key.getBlock();
				if( temp.getRelative(0, -1, 0).getType() == Material.AIR ){
					temp.setType( Material.AIR );
				}//clean up floating snow

				// Each layer has a 10 percent chance to grow on each call.
				if( Tools.rand.nextInt(100) < 10 )
				{				
					Block nBlock = temp.getRelative(1, 0, 0);
					Block eBlock = temp.getRelative(-1, 0, 0);
					Block sBlock = temp.getRelative(0, 0, 1);
					Block wBlock = temp.getRelative(0, 0, -1); 
					
					Boolean build = true;
					// Starts above the 0..7 range, so the first neighbour always lowers it.
					int lowestAj = 10;
					int i = CheckBlock(nBlock);
					if( i < lowestAj ) { lowestAj = i;  } 
					
					i = CheckBlock(sBlock);
					if( i < lowestAj ) { lowestAj = i;  }
					
					i = CheckBlock(eBlock);
					if( i < lowestAj ) { lowestAj = i;  }
					
					i = CheckBlock(wBlock);
					if( i < lowestAj ) { lowestAj = i;  } 
					
					if( temp.getRelative(0, -5, 0).getType() == Material.SNOW_BLOCK ){
						build = false;//Look for a SnowBlock 5 blocks below current sink snow.
					}
					
					if( lowestAj < 0  ){
						build = false;//a neighbouring block is not snow-like
					}
					
					int hight = temp.getData();
					
					// A layer grows only while at most one step above its lowest neighbour. With
					// neighbours 3, 4, 7, 7, a height 4 layer grows to 5 but a height 5 layer
					// stays; at height 7 it becomes a full snow block.
					if( build && hight <= lowestAj + 1 )//one more than the neighboring blocks
					{
						if( hight == 7 )
						{
							temp.setType( Material.SNOW_BLOCK );
						}
						else
						{	
							temp.setData((byte) (temp.getData() + 1));						
						}
						temp.getState().update();
					}					
				}
			}
	}
	
	/**
	 * Scores a neighbour for SnowPiler: a full snow block is 7, a layer is its data value, and a
	 * spot whose column has a higher block is treated as full. Anything else is -1, which blocks
	 * growth.
	 */
	public static int CheckBlock( Block block ){
		if( block.getType() == Material.SNOW_BLOCK ){
			return 7;//Snow max snow blocks
		}
		if( block.getType() == Material.SNOW ){
			return block.getData();//return number
		}
		
			if( block.getWorld().getHighestBlockYAt( block.getLocation() ) > block.getY() )//checks if snow is almost toched a block (helpfull :) )
			{
				return 7;
			}
		
		return -1;//non snowish like block
		
	}
	
	static public HashSet<Location> getAffectedBlocks(Player player)//collect top snow layers around the player
	{
	    final HashSet<Location> affectedBlocks = new HashSet<Location>();
	
	    final double sourceX = player.getLocation().getBlockX();
	    final double sourceZ = player.getLocation().getBlockZ();
	    // x and z run from source-25 up to source+24, so each player scans 50 by 50 columns, each
	    // walked down from y 255 through air.
	    final int radius = 25;
	    
	    final double minX = sourceX - radius;
	    final double maxX = sourceX + radius;
	    final double minZ = sourceZ - radius;
	    final double maxZ = sourceZ + radius;
	
	    final World world = player.getWorld();
	    
	    for (double x = minX; x < maxX; ++x)
	    {
	        for (double z = minZ; z < maxZ; ++z)
	        {	        	
	        	Block temp = world.getBlockAt((int) x, 255, (int) z);//get top Layer		
	        	
	        	while(temp.getType() == Material.AIR && temp.getY() > 0 ){
	        		temp = temp.getRelative( BlockFace.DOWN );//get Level		
	        	}
	        	
	        	if( temp.getType() == Material.SNOW )
	        	{
	        		affectedBlocks.add(temp.getLocation());
	        	}
	        }
	    }
	    return affectedBlocks;
	}
	
	static public TreeType getTree(Block block)
	{
		TreeType tretyp = null;
		// Takes the species from the block's material data when it is a Tree and not GENERIC,
		// relying on TreeType having a constant of the same name.
		if ((block.getState().getData() instanceof Tree))
		{
			Tree temptree = (Tree)(block.getState().getData());
			TreeSpecies ts = temptree.getSpecies();
			if (ts != TreeSpecies.GENERIC) 
			{
				tretyp = TreeType.valueOf(ts.toString());
			}
		}
		
		if (tretyp == null)
		{
			// Otherwise falls back on the raw data value: only 4 maps to ACACIA, and all others
			// are logged and become TREE.
			byte data = block.getData();
			switch (data) 
			{
			case 4:
				tretyp = TreeType.ACACIA;
				break;
			default:
				SolarApocalypse.info("Unknow Tree " + data + " data" + block.getState().getData() );
				tretyp = TreeType.TREE;
			}
		}
		
		if (tretyp == null) {
			tretyp = TreeType.TREE;
		}
		 SolarApocalypse.info("getTree = " + tretyp);
		return tretyp;
	}
	static void ramcheck(){//Debug ram info
		Runtime runtime = Runtime.getRuntime();
		NumberFormat format = NumberFormat.getInstance();
		
		long maxMemory = runtime.maxMemory();
		long allocatedMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		// Free heap plus what the JVM may still allocate up to its maximum. The values below are
		// shown in whole megabytes.
		long freeMemTotal = freeMemory + (maxMemory - allocatedMemory);
		
		SolarApocalypse.info("-------------------- Ram Check --------------------");
		SolarApocalypse.info("Free Memory: " + format.format(freeMemory / 1024 / 1024) + "MB");
		SolarApocalypse.info("Allocated Memory: " + format.format(allocatedMemory / 1024 / 1024) + "MB");
		SolarApocalypse.info("Max Memory: " + format.format(maxMemory / 1024 / 1024) + "MB");
		SolarApocalypse.info("Total Free Memory: " + format.format(freeMemTotal / 1024 / 1024) + "MB");		
		SolarApocalypse.info("HandlerList size: " + HandlerList.getHandlerLists().size() );
	}
}
