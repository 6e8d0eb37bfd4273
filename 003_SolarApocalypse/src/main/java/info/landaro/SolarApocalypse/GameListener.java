package info.landaro.SolarApocalypse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;

/**
 * This class does all the CB listening
 *
 */
public class GameListener implements Listener {
	
	public SolarApocalypse plugin;

    public GameListener(SolarApocalypse _plugin) {
    	plugin = _plugin;
    }
    
    @EventHandler()
    public void modMOTD(ServerListPingEvent event) 
    {
  	  if(!plugin.getConfig().getBoolean("MOTD")) return;
  	  String motd = plugin.MOTD; 
  	  // A null MOTD leaves the ping response unchanged.
  	  if(motd == null) return;
  	  event.setMotd(motd);
    }
    

    @EventHandler(priority = EventPriority.LOW)
    public void onBlockSpread(BlockSpreadEvent event) {
    	
    	ApocWorld aWorld = plugin.AC.getApocWorld(event.getBlock().getWorld().getName());
    	if(aWorld == null) return;
    	
    	if(aWorld.isReGrow())
    	{
	    	// The regrow runs on the block above the spreading source, before the grass-die
	    	// checks.
	    	BlockChangeHandler.regrow(aWorld,event.getSource().getRelative(0, 1, 0));
    	}
    	
		if(!aWorld.isGrassDie()) return;
		  
    	if(plugin.AC.pause) return;
    	
    	if(event.getSource().getType() == Material.FIRE) return;

		// The highest block Y equals Y+1 only when the source is the topmost block of its column.
		if(event.getSource().getWorld().getHighestBlockYAt(event.getSource().getLocation()) == event.getSource().getY()+1)
		{
			BlockChangeHandler.ChangeThis(aWorld,event.getSource());	  
			BlockChangeHandler.ChangeThis(aWorld,event.getSource().getRelative(0, 1, 0));
		}
		
    	// Spread onto a topmost block is cancelled, even after the source was changed above.
    	if(event.getBlock().getWorld().getHighestBlockYAt(event.getBlock().getLocation()) == event.getBlock().getY()+1) 
    	{
    		event.setCancelled(true);
    	}
    }

    
    @EventHandler(priority = EventPriority.LOW)
    public void onBlockFromTo(BlockFromToEvent event) { //water moves from here to there

    	if(plugin.AC.pause) return;

    	ApocWorld aWorld = plugin.AC.getApocWorld(event.getBlock().getWorld().getName());
    	if(aWorld == null) return;
    	
    	// All flow is cancelled while TicksPerSec is outside 20 to 30.
    	if(plugin.AC.TicksPerSec < 20 || plugin.AC.TicksPerSec > 30){ event.setCancelled(true); return;} 		
  		
  		if(aWorld.isReGrow()) return;		
  		
  		Block mainblock = event.getBlock();

		if(mainblock.getWorld().getHighestBlockYAt(mainblock.getLocation()) == mainblock.getY()+1)
		{
			
			// Only topmost water above the world's sea level is affected.
			if(aWorld.getSealevel() < event.getBlock().getY())
			{
				if(aWorld.StopWater) 
				{
					event.setCancelled(true); return;
				}
				if(plugin.getConfig().getBoolean("WaterEffects"))
				{

					// lower nearby still water sources to level 1
					int i = 4;
					// Covers a 9x9 area, from -4 to 4 on x and z, at the flowing block's height.
					for(int x=-i;x<=i;x++) {
						for(int z=-i;z<=i;z++) {
							Block block=event.getBlock().getRelative(x, 0, z);
							// Still water with data 0 or 8 is set to level 1. Physics is applied
							// only at the four corners, where both |x| and |z| equal 4.
							if(block.getChunk().isLoaded()&&block.getType()==Material.STATIONARY_WATER&&(block.getData()==0||block.getData()==8))
								block.setTypeIdAndData(block.getTypeId(), (byte)1, Math.abs(x)==i&&Math.abs(z)==i);
						}
					}
					
				}
				else
				{
					event.setCancelled(true); return;
				}
			}
		}	
    }
    
    @SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.LOW)
    public void onBlockFormEvent(BlockFormEvent event) { //ice form
    	
    	ApocWorld aWorld = plugin.AC.getApocWorld(event.getBlock().getWorld().getName());
    	if(aWorld == null) return;
    	
    	// Snow and ice are kept from forming only during the day.
    	if((event.getNewState().getType().equals(Material.SNOW) || event.getNewState().getType().equals(Material.ICE)) && Tools.isDay(event.getBlock().getWorld()))
    	{
    		event.setCancelled(true);
		}
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerInteract(PlayerInteractEvent event) {
  	  
  	  	final Player player = event.getPlayer();
  	  	
  	  	ApocWorld aWorld = plugin.AC.getApocWorld(player.getWorld().getName());
    	if(aWorld == null) return;
  	  	
  	  	 ItemStack inHand = player.getItemInHand();
  	  	 if (inHand.getType().equals(Material.WATCH))
  	  	 {
  	  		 if( event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR)
  	  		 {
  	  			 // In debug mode, a right-click on a block queues its chunk and reports the sign
  	  			 // at y 1 of that column, then returns without the forecast.
  	  			 if( event.getAction() == Action.RIGHT_CLICK_BLOCK && SolarApocalypse.Debug)
				 {	
					 Block b = event.getClickedBlock();
					 plugin.AC.NextChunk(b.getChunk());
 					 player.sendMessage("this chunk will Be Next");
 					 //look for the regrow sign at y 1
 					 
 					 World world = b.getWorld();
 				     Block block = world.getBlockAt(b.getX(),1,b.getZ());
 				     BlockState state = block.getState();

 				     if (state instanceof Sign) 
 				     {
 				    	Sign CB = (Sign) state;
 				    	
 				    	String[] lines = CB.getLines(); 				    	 
 				    	player.sendMessage("Sign = " + lines[0] + lines[1] + lines[2] + lines[3]); 
 				     }
 				     else
 				    	 player.sendMessage("No Regrow Sign Found!");				     
 				     return;	 
				 }
  	  			 
				 player.sendMessage(ChatColor.AQUA + " --- [ " + ChatColor.RESET + "Zorbo's Weather Forcast for Day " + (aWorld.getDaysSinceReset()+1) + ChatColor.AQUA + " ] --- ");
  	  			if(plugin.AC.pause) player.sendMessage("Apoc Paused!");
  	  			// Integer division, so any partial minute is dropped.
  	  			player.sendMessage("Wether is expected to last " + (plugin.TC.timeLeft(player.getWorld().getName())/60) + " Minutes");
  	  			
  	  			if(aWorld.isNightStorm())player.sendMessage("Expect Storms tonight.");
  	  			if(aWorld.isPlayerBurn())player.sendMessage("The days will be Scorching hot.");
  	  			if(aWorld.getPlayerFreeze() > 0)player.sendMessage("The Nights Will be Freazing cold");
  	  			
  	  		 }
  	  	 }
  	  	 
  	 
   }	
}
