/*
 * Fires Bukkit events through the test server at a started world and checks whether the listeners
 * cancel them and what they change. It covers grass spread, water flow, snow forming, the watch's
 * readout and debug tools, and the server-list MOTD. The call helper returns the event it was
 * given, so its cancelled flag or MOTD can be read after the listeners have run.
 */
package info.landaro.SolarApocalypse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.junit.Test;

/** The listeners. */
public class ListenersTest extends PluginHost {
	<T extends Event> T call(T event) {
		server.callEvent(event);
		return event;
	}

	@Test
	public void grassDiesOnSpreadUnlessUnderGlass() throws Exception {
		enable();
		apoc("start world");
		Block grass = ground(3, 3), target = ground(4, 3);
		// Spread under open sky is cancelled and the source grass itself turns to dirt. Glass
		// three blocks up lets the spread go ahead, and the source stays grass.
		assertTrue(call(new BlockSpreadEvent(target, grass, grass.getState())).isCancelled());
		assertEquals(Material.DIRT, grass.getType());

		Block covered = ground(6, 6);
		covered.getRelative(0, 3, 0).setType(Material.GLASS);
		assertFalse(call(new BlockSpreadEvent(ground(7, 6), covered, covered.getState())).isCancelled());
		assertEquals(Material.GRASS, covered.getType());
	}

	@Test
	public void waterFlowStopsOrDrains() throws Exception {
		enable();
		apoc("start world 1");
		Block water = ground(3, 3), pool = ground(4, 3);
		water.setType(Material.STATIONARY_WATER);
		pool.setType(Material.STATIONARY_WATER);
		// The checks run in order. A tick rate outside 20 to 30 (19 and 31 here) cancels the flow
		// first, then StopWater does. A source at sea level 63 is then allowed to flow, and with
		// WaterEffects off in the config the flow is cancelled again.
		plugin.AC.TicksPerSec = 19;
		assertTrue("server too slow", call(new BlockFromToEvent(water)).isCancelled());
		plugin.AC.TicksPerSec = 31;
		assertTrue("server too fast", call(new BlockFromToEvent(water)).isCancelled());
		plugin.AC.TicksPerSec = 20;
		assertTrue("StopWater", call(new BlockFromToEvent(water)).isCancelled());
		aWorld().setSealevel(63);
		assertFalse("at sea level", call(new BlockFromToEvent(water)).isCancelled());
		aWorld().setSealevel(60);
		aWorld().StopWater = false;
		assertTrue("no WaterEffects", call(new BlockFromToEvent(water)).isCancelled());
		plugin.getConfig().set("WaterEffects", true);
		assertFalse(call(new BlockFromToEvent(water)).isCancelled());
		// With WaterEffects on, the flow goes through and the neighbouring still water drops to
		// data 1.
		assertEquals("the pool drains", 1, pool.getData());
		plugin.AC.pause = true;
		// While paused the flow is not cancelled, even with a rate of 0.
		plugin.AC.TicksPerSec = 0;
		assertFalse("paused", call(new BlockFromToEvent(water)).isCancelled());
	}

	@Test
	public void snowAndIceFormOnlyOutsideTheDay() throws Exception {
		enable();
		apoc("start world");
		Block top = ground(3, 3).getRelative(0, 1, 0);
		top.setType(Material.SNOW);
		BlockState snow = top.getState();
		top.setType(Material.AIR);
		world.setTime(1000);
		assertTrue(call(new BlockFormEvent(top, snow)).isCancelled());
		// 18000 is night, so snow may form.
		world.setTime(18000);
		assertFalse(call(new BlockFormEvent(top, snow)).isCancelled());
	}

	@Test
	public void theWatchShowsTheDoomsdayClockAndTheForecast() throws Exception {
		enable();
		apoc("start world 1");
		world.setTime(6000);
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null));
		// The expected lines are built from the ChatColor codes the plug-in sends, so any change
		// of colour or spacing breaks the match.
		assertTrue(player.messages.contains(ChatColor.GOLD + "   Day 2" + ChatColor.RESET + " 0:10:0 Time Until Dusk"));
		assertTrue(player.messages.contains("   The Surface is " + ChatColor.DARK_RED + "Burning Hot!"));
		assertTrue(player.messages.contains("Wether is expected to last 30 Minutes"));
		assertTrue(player.messages.contains("The Nights Will be Freazing cold"));
	}

	@Test
	public void inDebugModeTheWatchQueuesTheChunkAndWorksTheColumn() throws Exception {
		enable();
		apoc("start world");
		SolarApocalypse.Debug = true;
		Block grass = ground(3, 3);
		// The sign sits at 3,1,3 in the grass's column. Its four lines are joined as they stand,
		// leading spaces included, into Regrow from day 10.
		world.getBlockAt(3, 1, 3).setType(Material.SIGN_POST);
		world.signs.put("3,1,3", new String[] { "Regrow", " from", " day", " 10" });
		// Clicking 40,63,40, with no sign below it, reports that none was found and queues chunk
		// 2,2 (40 >> 4). The next 20 ticks change 11 of that chunk's columns.
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(40, 63, 40)));
		assertTrue(player.messages.contains("No Regrow Sign Found!"));
		java.util.List<String> before = tops(world.getChunkAt(2, 2));
		server.tick(20);
		assertEquals(11, changes(before, tops(world.getChunkAt(2, 2))));
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, grass));
		assertTrue(player.messages.contains("Sign = Regrow from day 10"));

		// In debug mode a left click is cancelled and turns the grass to dirt.
		assertTrue(call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, grass)).isCancelled());
		assertEquals(Material.DIRT, grass.getType());
	}

	@Test
	public void theServerListShowsTheDaysMotd() throws Exception {
		enable();
		apoc("start world");
		// With MOTD false in the config, the server's own text is kept. With it on, the text
		// becomes the day line, coloured with the codes that ChatColor.GREEN and GOLD give.
		assertEquals("A Minecraft Server", call(new ServerListPingEvent("A Minecraft Server")).getMotd());
		plugin.getConfig().set("MOTD", true);
		assertEquals(" \u00a7aSolar Apocalypse \u00a76Day 0", call(new ServerListPingEvent("A Minecraft Server")).getMotd());
	}
}
