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

public class GameListener implements Listener {
	public SolarApocalypse plugin;

	public GameListener(SolarApocalypse _plugin) {
		plugin = _plugin;

	}

	/**
	 * Replaces the server-list MOTD only when config "MOTD" is true and plugin.MOTD is set.
	 */
	@EventHandler
	public void modMOTD(ServerListPingEvent event) {

		if (plugin.getConfig().getBoolean("MOTD")  == false)
			return;
		String motd = plugin.MOTD;
		if (motd == null)
			return;
		event.setMotd(motd);

	}

	// this is used to make sure normal world grass stays dead
	@EventHandler(priority = EventPriority.LOW)
	public void onBlockSpread(BlockSpreadEvent event) {
		ApocWorld aWorld = plugin.AC.getApocWorld(event.getBlock().getWorld().getName());
		if (aWorld == null) return;		
		// check to see if re grow is on and the this is a re grow world 
		if (aWorld.isReGrow()) {
			// This runs before the grass-die and pause checks, so regrowth continues while paused.
			// The block above the source is passed as the ground block.
			BlockChangeHandler.regrow(aWorld, event.getSource().getRelative(0, 1, 0));	
		}	
		if (aWorld.isGrassDie() == false) return;		

		if (plugin.AC.pause == true)
			return;
		
		// leave fire spread alone
		if (event.getSource().getType() == Material.FIRE)
			return;

		// A highest Y one above the source means nothing stands over it, so it is open to the sky.
		if (event.getSource().getWorld().getHighestBlockYAt(event.getSource().getLocation()) == (event.getSource().getY() + 1)) {
			// light level is on the block the grass grows on.
			if (Tools.GlassProtection(event.getSource()) == null) {
				// change this block and the one up

				BlockChangeHandler.ChangeThis(aWorld, event.getSource());
				BlockChangeHandler.ChangeThis(aWorld, event.getSource().getRelative(0, 1, 0));

			}

		}

		// similar to water blocts will keep turning grass to dirt so to keep the world dead

		if (event.getBlock().getWorld().getHighestBlockYAt(event.getBlock().getLocation()) == (event.getBlock().getY() + 1)) {
			// is there glass above it
			if (Tools.GlassProtection(event.getSource()) == null) {
				// Spread into an open-sky target is cancelled unless the source is under glass.
				event.setCancelled(true);
			}

		}
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onBlockFromTo(BlockFromToEvent event) {
		if (plugin.AC.pause == true)
			return;

		ApocWorld aWorld = plugin.AC.getApocWorld(event.getBlock().getWorld().getName());
		if (aWorld == null) return;		
		// tick rate too low, stop the flow
		if (plugin.AC.TicksPerSec < 20.0F) {
			event.setCancelled(true);
			return;
		}
		// tick rate too high, stop the flow
		if (plugin.AC.TicksPerSec > 30.0F) {
			event.setCancelled(true);
			return;
		}
		if (aWorld.isReGrow())
			return; // don't kill plants in this mode
		
		Block mainblock = event.getBlock();

		// if water goes up then the lake will still empty
		if ((mainblock.getWorld().getHighestBlockYAt(mainblock.getLocation()) == (mainblock.getY() + 1)) && (aWorld.getSealevel() < event.getBlock().getY())) {
			// there is nothing above water in this block
			if (aWorld.StopWater) {
				event.setCancelled(true);
				return;

			} else {
				if (plugin.getConfig().getBoolean("WaterEffects") == true) {
					// Covers a 9x9 square at the same height, 81 blocks. Unloaded chunks are
					// skipped before the block is read.
					int i = 4;
					for (int x = -i; x <= i; x++) {
						for (int z = -i; z <= i; z++) {
							final Block block = event.getBlock().getRelative(x, 0, z);
							if ((block.getChunk().isLoaded()) && (block.getType() == Material.STATIONARY_WATER)) {
								// Physics is applied only at the 4 corners (both offsets ±4), so
								// the other 77 blocks change without neighbour updates.
								if ((block.getData() == 0) || (block.getData() == 8)) //8=out flow
									block.setTypeIdAndData(block.getTypeId(), (byte) 1, (Math.abs(x) == i) && (Math.abs(z) == i));
							}
						}
					}
				} else {
					event.setCancelled(true);
				}
			}
		}

	}

	// this is used to make sure normal world ice does not happen 
	@EventHandler(priority = EventPriority.LOW)
	public void onBlockFormEvent(BlockFormEvent event) {
		ApocWorld aWorld = plugin.AC.getApocWorld(event.getBlock().getWorld().getName());
		if (aWorld == null) return;		

		// Snow and ice may form only when it is not day.
		if (event.getNewState().getType().equals(Material.SNOW) || event.getNewState().getType().equals(Material.ICE)) {
			if (Tools.isDay(event.getBlock().getWorld())) {
				event.setCancelled(true);
			}
		}

	}



	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		ApocWorld aWorld = plugin.AC.getApocWorld(player.getWorld().getName());
		if (aWorld == null) return;	
		ItemStack inHand = player.getItemInHand();

		if (inHand.getType().equals(Material.WATCH)) {

			if (SolarApocalypse.Debug == true) {
				// hit block with  watch and it will change next
				Block b = event.getClickedBlock();
				// Pause only adds a message; the debug actions still run. The clicked block is
				// null on air clicks, so it is used only under block actions.
				if (plugin.AC.pause == true) {
					player.sendMessage("Apoc Paused!");
				}
				if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
					plugin.AC.NextChunk(b.getChunk());
					player.sendMessage("this chunk will Be Next");
					//look for the regrow sign at y 1
					BlockState state = b.getWorld().getBlockAt(b.getX(), 1, b.getZ()).getState();
					if (state instanceof Sign) {
						String[] lines = ((Sign) state).getLines();
						player.sendMessage("Sign = " + lines[0] + lines[1] + lines[2] + lines[3]);
					} else
						player.sendMessage("No Regrow Sign Found!");
					return;
				}
				if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
					BlockChangeHandler.RainofDoom(aWorld, b.getX(), b.getZ());
					player.sendMessage("this block will Be Next");
					event.setCancelled(true);
					return;
				}

			}

			if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
				// provide details on the enviorment 
				World world = player.getWorld();
				String Surface = ChatColor.YELLOW + "Unknown!";
				double Secondsleft = 0;
				String Nextype = "Unknown!";

				// Phases by tick of day: 0-12000 day, 12000-14000 dusk, 14000-22000 night,
				// 22000-24000 dawn. At exactly 12000 the dusk branch overwrites the day one.
				long time = world.getTime() % 24000;
				if (time <= 12000) {
					Surface = ChatColor.RED + "Very Warm.";
					double m = aWorld.getDayMultiplier();
					// Ticks left are divided by the rate time runs at and by 20 ticks per second.
					// Time 6000 with Multiplier 2 (rate 0.5) gives 6000/0.5/20 = 600 s, shown as
					// "0:10:0". A rate of 0 leaves 0.
					if (m != 0)
						Secondsleft = (12000 - time) / m / 20;
					if (aWorld.isPlayerBurn())
						Surface = ChatColor.DARK_RED + "Burning Hot!";
					Nextype = "Dusk";
				}

				if (time >= 12000 && time < 14000) {
					double m = aWorld.getDuskMultiplier();
					if (m != 0)
						Secondsleft = (14000 - time) / m / 20;
					if (aWorld.isReGrow())
						Surface = ChatColor.GREEN + "Safe for now!";
					Nextype = "Night";
				}
				if (time >= 14000 && time < 22000) {
					double m = aWorld.getNightMultiplier();
					if (m != 0)
						Secondsleft = (22000 - time) / m / 20;
					Surface = ChatColor.AQUA + "Very Cold.";
					if (aWorld.getPlayerFreeze() > 0)
						Surface = ChatColor.BLUE + "Freezing Cold!";
					Nextype = "Dawn";
				}
				if (time >= 22000) {
					// Dawn uses the dusk multiplier.
					double m = aWorld.getDuskMultiplier();
					if (m != 0)
						Secondsleft = (24000 - time) / m / 20;
					if (aWorld.isReGrow())
						Surface = ChatColor.GREEN + "Safe for now!";
					Nextype = "Day";
				}
				if (aWorld.isReGrow())
					Surface = ChatColor.GREEN + "Safe for now!";
				int totalSecs = (int) Secondsleft;
				int hours = totalSecs / 3600;
				int minutes = (totalSecs % 3600) / 60;
				int seconds = totalSecs % 60;

				// The parts are not zero-padded, e.g. 0:2:5.
				String timeString = new StringBuilder(String.valueOf(hours)).append(":").append(minutes).append(":").append(seconds).toString();

				player.sendMessage(ChatColor.GREEN + "-{ Warden's Doomsday Clock }-");
				player.sendMessage(ChatColor.GOLD + "   Day " + (aWorld.getDaysSinceReset() + 1) + ChatColor.RESET + " " + timeString + " Time Until " + Nextype);
				player.sendMessage("   The Surface is " + Surface);

				player.sendMessage(ChatColor.AQUA + " --- [ " + ChatColor.RESET + "Zorbo's Weather Forcast for Day " + (aWorld.getDaysSinceReset() + 1) + ChatColor.AQUA + " ] --- ");
				if (plugin.AC.pause)
					player.sendMessage("Apoc Paused!");
				// Integer division, so any partial minute is dropped.
				player.sendMessage("Wether is expected to last " + (plugin.TC.timeLeft(world.getName()) / 60) + " Minutes");
				if (aWorld.isNightStorm())
					player.sendMessage("Expect Storms tonight.");
				if (aWorld.isPlayerBurn())
					player.sendMessage("The days will be Scorching hot.");
				if (aWorld.getPlayerFreeze() > 0)
					player.sendMessage("The Nights Will be Freazing cold");

			}
		}

	}


}
