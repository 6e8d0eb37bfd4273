package info.landaro.SolarApocalypse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Repeating sync task that, for each registered apocalypse world with players in it, applies night
 * cold damage, storms, breath smoke, day burning and removal of old non-living entities under open
 * sky.
 */
public class PlayerEfects implements Runnable{
	public PlayerEfects(SolarApocalypse sa)
	{
		plugin = sa;			
		 plugin.info(this.getClass().getName() + " loaded");
	}
	private SolarApocalypse plugin;
	int TaskID= 0;
	public void Start()
	{
		// Runs every 40 ticks after a 40 tick delay; the returned id is kept so Stop can cancel
		// this exact task.
		TaskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 40, 40);
		plugin.info("PlayerEfects Start loop TaskID = " + TaskID);
	}
	public void Stop()
	{
		plugin.getServer().getScheduler().cancelTask(TaskID);	
		TaskID = 0;
	}
	
	@Override
	public void  run()
	{
		if( plugin.AC.pause ){
			return;
		}
		
		HashMap<String,ApocWorld> AWlist = plugin.AC.getApocWorldsList();
		Iterator<String> iWorld = AWlist.keySet().iterator();		
		while(iWorld.hasNext())//for each world
		{
			String name = iWorld.next();
			ApocWorld aWorld = plugin.AC.getApocWorld(name);							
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
			
			if( aWorld.isNightStorm() ){
				NightStorm(world);//Start or Stop storms
			}

			if( aWorld.isBreathPuff() ){
				BreathPuff(world);//smoke puff by player
			}
			List<Entity> entitylist = world.getEntities();
			
			for(int j = 0;j < entitylist.size();j++ )
			{
				Entity entity = entitylist.get(j);
				// True when the entity stands at or above the highest block of its column,
				// rounding its Y up, so a player at Y 64.2 under a top block at 65 counts as under
				// the sky.
				Boolean CanSeeSky = world.getHighestBlockYAt( entity.getLocation().getBlock().getLocation() ) <= Math.ceil(entity.getLocation().getY());
				//at night, low light hurts living non-monster entities
				if( Tools.isNight( world )
				&&  entity.getLocation().getBlock().getLightLevel() < aWorld.getPlayerFreeze() 
					&& entity instanceof LivingEntity
					&& !(entity instanceof Monster)
				){
					// Sky exposure only gates this first hit; the armour check below still damages
					// players sheltered in low light.
					if(CanSeeSky){
						((LivingEntity) entity).damage(2);
					}
					
					if( entity instanceof Player){//cool the player
						Player player = (Player) entity;
						ItemStack[] amrorList = player.getInventory().getArmorContents();
						
						int fullLeather = 0;
						for(int A = 0; A < amrorList.length;A++){
							if (amrorList[A] != null 
								&&	amrorList[A].getType().toString().contains("LEATHER_")){
								fullLeather++;
							}
						}
					
						// Only a full set of four leather pieces spares the player the extra 2
						// damage, so a player under open sky without full leather takes 4 per
						// pass.
						if( fullLeather != 4 ){//if not all leather heat armor
							player.damage(2);
						}
					}					
				}//not monster
				
				// Runs for every entity regardless of night, so dropped items and other non-living
				// entities older than 500 ticks vanish under open sky whenever burning is on.
				if(	!(entity instanceof LivingEntity) 
					&&  aWorld.isPlayerBurn() 
					&&	CanSeeSky  
					&&	entity.getTicksLived() > 500 ){//only remove old unliving entity
							entity.remove();
				}
				
				if(	Tools.isDay( world ) 
					&& CanSeeSky 
					&& aWorld.isPlayerBurn() ){//set entities under the open sky on fire during the day
					
						entity.setFireTicks(50);
					}
			}//for Entity
		}//Worlds
	}//run
	
 	private void BreathPuff( World world )
	{
		if( !Tools.isNight( world ) ){//only @night time
			return;
		}
		ApocWorld aWorld = plugin.AC.getApocWorld(world.getName());
		
		for (Player player : world.getPlayers()) {//do this for each player in the world
			// Returns rather than skipping, so one player in brighter light stops the puffs for
			// every player after them in the list.
			if( player.getLocation().getBlock().getLightLevel() > aWorld.getPlayerFreeze() +1 ){ //on the edge
				return;
			}
			
			Location loc = player.getEyeLocation() ;
			int i = 4;//center 0,0 block
			float y = player.getLocation().getYaw();
			if (y < 0)
			{
			    y += 360;
			}
			
			y %= 360;//normalize yaw to 0..360
			// Adding 8 before dividing into 45 degree sectors puts yaw 352 into sector 8, which
			// maps to the same direction as sector 0.
			i = (int)((y + 8) / 45);
			switch(i)
			{
				case 0: i = 7;
						break;
				case 1: i = 6; 
						break;
				case 2: i = 3; 
						break;
				case 3: i = 0; 
						break;
				case 4: i = 1; 
						break;
				case 5: i = 2; 
						break;
				case 6: i = 5; 
						break;
				case 7: i = 8; 
						break;
				case 8: i = 7; 
						break;
				// Only reachable if yaw were out of range; 4 is the centre value.
				default: i = 4;
						break;
			}//switch
			/*  Direction
			    -135 -+45
			-180 012 180   
			 180 345
			 135 678   
			 */
				
			player.playEffect(loc,Effect.SMOKE, i);
		}//for players			
	}//BreathPuff
	
	private void NightStorm(World world)
	{
		// Day and night windows leave a gap from 12000 to 14000 and from 22000 to 24000 in which
		// the weather is left as it is.
		if( Tools.isDay( world ) )//clear weather by day
		{
			world.setStorm( false );
			world.setThundering( false );
		}
			
		if( Tools.isNight( world ) )//thunder by night
		{			
			world.setThundering( true );
		}		
	}
}
