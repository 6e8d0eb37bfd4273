/*
 * Lengthens the day of each apocalypse world by holding world time still between steps, and keeps
 * day-only or night-only worlds in their phase. Start schedules run every TICKER ticks on the
 * server's main thread and keeps the task id that Stop cancels. Each pass, run reads and writes
 * each world's clock, counter and day count, all held by the shared ApocalypseContoler.
 */
package info.landaro.SolarApocalypse;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.World;

public class TimeControler implements Runnable
{
	private SolarApocalypse plugin;
	private ApocalypseContoler AC;
	private int TICKER = 10;
	private int TaskID = -1;
			
	public TimeControler(SolarApocalypse Plugin){
		this.plugin = Plugin;
		// plugin.AC must already be set when this is constructed, as it is read only once here.
		this.AC = plugin.AC;
		this.plugin.info(this.getClass().getName() + " loaded");
	}
		
	public void Start(){
		TaskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, TICKER, TICKER);
		plugin.info("TimeControler Start loop TaskID = " + TaskID);
	}
	
	public void Stop(){
		plugin.getServer().getScheduler().cancelTask(TaskID);		
		TaskID = -1;
		plugin.info("TimeControler stop loop");
	}
	
	@Override
	public void run(){
		if( AC.pause ){
			return;
		}
		HashMap<String,ApocWorld> AWlist = this.AC.getApocWorldsList();
		Iterator<String> iWorld = AWlist.keySet().iterator();		
		while(iWorld.hasNext())
		{
			//for each world
			String name = iWorld.next();
			try{
					ApocWorld aWorld = AC.getApocWorld(name);
							
					if( aWorld == null ){
						continue;//skip
					}
					
					World world = plugin.getServer().getWorld(name);
					if( world == null ){
						continue;//World not loaded
					}
					
					if( world.getPlayers().size() == 0 ){
						continue;//World not player acceble
					}
					//Make sure world Dayonly never gets to night
					//Make sure world NightOnly never gets to day
					if( aWorld.getDaysSinceReset() > 0 ){
							if( !Tools.isDay( world ) 
							&& aWorld.getDayNightMode().equals( ApocalypseContoler.DayNightMode.DayOnly )
							){
								plugin.info("set Day");
								world.setTime( 0 );//== sunrise
							}

							
							if( !Tools.isNight( world )
							&&  aWorld.getDayNightMode().equals( ApocalypseContoler.DayNightMode.NightOnly)
							 )
							{
									world.setTime( 14000 );						
									plugin.info("set night");
							}
					}

					
					
					// About TICKER ticks pass between runs, so the gap divided by TICKER is
					// normally near 1. A gap of 30 or more ticks, such as after a forced setTime,
					// counts as a warp, and zeroing the counter makes the step below resync the
					// clock instead of pulling time back.
					long Testime = world.getTime() - aWorld.getClock();
					if( Testime < 0 ){
						Testime = Testime * -1;
					}
					Testime = Testime / TICKER;
					if( Testime  > 2 ){//TimeWarp set Reset counter
						plugin.info("Timewarp");
						aWorld.setCounter(0);
					}
					
					boolean AdvanceDay = false;
										
					// With multiplier 3, time is held at the saved clock for two runs and moves on
					// the third, so days last about three times longer. A new time below the saved
					// clock means it wrapped past 24000, which counts as a new day.
					if( aWorld.getCounter() <= 1 ){//time to up the day counter
								aWorld.setCounter( aWorld.getMultiplier() );
								if( world.getTime() < aWorld.getClock() ){//Sync with Minecraft Day counter ****
									AdvanceDay = true;
								}
						
						aWorld.setClock(world.getTime());
					}else{
						world.setTime(aWorld.getClock());//keep the clock stuck son the Day.
						aWorld.setCounter( aWorld.getCounter() - 1);//on the way down
					}
					if( AdvanceDay ){
						aWorld.setDaysSinceReset( aWorld.getDaysSinceReset()+1 );
						plugin.info("Day advance = "+ aWorld.getDaysSinceReset());	
							}
					}catch (ConcurrentModificationException e)
					{
						plugin.info("ConcurrentModificationException error " + e);
					}
				}
	}
	
	/**
	 * Rescales time 0..24000 linearly onto 1200..0 and multiplies by the world's multiplier: time
	 * 6000 with multiplier 2 gives 900 times 2, so 1800. An unloaded world gives 0.
	 */
	public long timeLeft(String WorldName){
		ApocWorld aWorld = this.AC.getApocWorld(WorldName);
		World world = plugin.getServer().getWorld(WorldName);
		if( world != null ){
			return map( world.getTime(),0,24000,(20*60),0 ) *aWorld.getMultiplier();
		}else{
			return 0;
		}
	}
	   long map(long x, long in_min, long in_max, long out_min, long out_max)
	   {
	     return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
	   }
}
