package info.landaro.SolarApocalypse;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Keeps the list of apocalypse worlds and runs the apocalypse loop: day upkeep, block changes near
 * players, snow, lava and lightning.
 */
public class ApocalypseContoler implements Runnable
{
	public enum DayNightMode { Normal, NightOnly, DayOnly }

	private SolarApocalypse plugin;
	private HashMap<String,ApocWorld> ApocWorldsList = new HashMap<String,ApocWorld>();
	/**
	 * Run period in ticks; also the tick count TicksPerSec is measured over.
	 */
	private int TICKER = 20;
	private long LastRun = System.currentTimeMillis();
	private Chunk Next = null;

	public boolean pause = false;
	public float TicksPerSec = 20;

	public ApocalypseContoler(SolarApocalypse Plugin){
		this.plugin = Plugin;
		plugin.getServer().getPluginManager().registerEvents(new GameListener(plugin), plugin);
		// Runs on the main thread every 20 ticks, first after 20 ticks.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, TICKER, TICKER);
	}

	public HashMap<String,ApocWorld> getApocWorldsList(){
		return ApocWorldsList;
	}

	public ApocWorld getApocWorld(String name){
		return ApocWorldsList.get(name);
	}

	/**
	 * Puts a loaded world into the apocalypse at the given day; the time and effect loops start
	 * with the first world.
	 */
	public void realStartUP(String name, int day, DayNightMode mode){
		World world = Bukkit.getWorld(name);
		if( world == null ){
			plugin.getLogger().info(name + " is not loaded");
			return;
		}
		ApocWorld aWorld = new ApocWorld(name, plugin);
		aWorld.setDayNightMode(mode);
		aWorld.Dayjump(day);
		// The result is ignored. The call makes sure the regrow copy exists before regrowing
		// starts.
		BlockChangeHandler.GetRegrowWorld(world, plugin);
		if( ApocWorldsList.isEmpty() ){
			plugin.TC.Start();
			plugin.PE.Start();
		}
		ApocWorldsList.put(name, aWorld);
	}

	/**
	 * The chunk is worked on in the next run of its world.
	 */
	public void NextChunk(Chunk chunk){
		Next = chunk;
	}

	@Override
	public void run(){
		long now = System.currentTimeMillis();
		// Measured before the pause check, so it stays current while paused. 20 ticks in 2000 ms
		// gives 10. The max of 1 avoids dividing by zero.
		TicksPerSec = Math.round(TICKER * 1000f / Math.max(1, now - LastRun));
		LastRun = now;
		if( pause ){
			return;
		}
		// Iterates a copy, so the map can change while worlds are processed.
		for( ApocWorld aWorld : new ArrayList<ApocWorld>(ApocWorldsList.values()) ){
			World world = Bukkit.getWorld(aWorld.getName());
			if( world == null || world.getPlayers().size() == 0 ){
				continue;//World not loaded or not player acceble
			}
			aWorld.Upkeep();
			Chunk chunk;
			// A queued chunk waits for a run of its own world. A second NextChunk before then
			// replaces it.
			if( Next != null && Next.getWorld().getName().equals(world.getName()) ){
				chunk = Next;
				Next = null;
			}else{
				chunk = BlockChangeHandler.getAChunk(plugin, aWorld);
			}
			BlockChangeHandler.ChunkDestroyer(plugin, aWorld, chunk, aWorld.getNumOfChanges());

			if( Tools.isNight(world) && aWorld.getPlayerFreeze() > 0 ){
				Tools.SnowPiler(this, world);
			}
			if( chunk != null && (aWorld.isLavabomb() || aWorld.isLightingBomb()) ){
				// Lava and lightning fall on the top block of one random column of this chunk.
				Block top = world.getHighestBlockAt(chunk.getX() * 16 + Tools.rand.nextInt(16), chunk.getZ() * 16 + Tools.rand.nextInt(16));
				if( aWorld.isLavabomb() ){
					top.setType(Material.LAVA);
				}
				if( aWorld.isLightingBomb() ){
					world.strikeLightning(top.getLocation());
				}
			}
		}
	}
}
