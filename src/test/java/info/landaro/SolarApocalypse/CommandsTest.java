/*
 * Drives the plug-in through a test server by typing apoc commands as one player, then checks the
 * replies, the files in the data folder and the world after a number of ticks. Every test calls
 * enable, and some first write a config.yml so the plug-in loads that file instead of its
 * defaults. Disabling and enabling again within one test checks that running worlds are carried
 * over through config.yml.
 */
package info.landaro.SolarApocalypse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Enable, the apoc command, disable and AutoStart. */
public class CommandsTest extends PluginHost {
	@Test
	public void enableWritesDefaultsAndReadsDebugFromServerProperties() throws Exception {
		// The file is created in the working directory, not the data folder, so the finally
		// deletes it to keep debug=true out of later tests.
		File properties = new File("server.properties");
		Files.write(properties.toPath(), Arrays.asList("debug=true"));
		try {
			enable();
			assertTrue(SolarApocalypse.Debug);
		} finally {
			properties.delete();
		}
		String config = read("config.yml");
		for (String line : new String[] { "AutoStart: false", "WaterEffects: false", "MOTD: false", "MOTDtext: ", "Regrow: true" })
			assertTrue(line, config.contains(line));
		// pause answers even when no world has been started.
		assertEquals("Apoc Paused!", apoc("pause"));
	}

	@Test
	public void anExistingConfigIsLeftAsItIs() throws Exception {
		file("config.yml", "MOTD: true");
		enable();
		assertFalse(SolarApocalypse.Debug);
		// Nothing is added to a config.yml that already exists, not even missing defaults, and
		// Debug stays false without server.properties.
		assertEquals("MOTD: true\n", read("config.yml"));
	}

	@Test
	public void startMakesTheWorldFileTheRegrowCopyAndStartsTheLoops() throws Exception {
		enable();
		// Each bad argument is refused before anything starts: an unknown world, a day that is not
		// a number, then an unknown mode. The empty list confirms that none of them started a
		// world.
		assertEquals("nowhere is not loaded", apoc("start nowhere"));
		assertEquals("x is not a day", apoc("start world x"));
		assertEquals("Sometimes is not Normal, NightOnly or DayOnly", apoc("start world 1 Sometimes"));
		assertTrue(plugin.AC.getApocWorldsList().isEmpty());

		// The mode matches without regard to case, so nightonly gives NightOnly.
		assertEquals("Solar Apocalypse started in world", apoc("start world 1 nightonly"));
		assertTrue(dataFile("world.yml").exists());
		assertEquals(ApocalypseContoler.DayNightMode.NightOnly, aWorld().getDayNightMode());
		assertEquals(1, aWorld().getDaysSinceReset());
		assertNotNull(server.getWorld("world_ApocRegrow"));
		// After 40 ticks both loops must already act: the night is held and health drops from 20
		// to 16.
		server.tick(40);
		assertTrue("TimeControler holds the night", Tools.isNight(world));
		assertEquals("PlayerEfects freezes", 16, player.health, 0);
	}

	@Test
	public void stopTakesTheWorldOutAndStopsTheLoops() throws Exception {
		enable();
		apoc("start world 1");
		// stop without a world name gives the usage text.
		assertTrue(apoc("stop").startsWith("/apoc start <world>"));
		assertEquals("Solar Apocalypse stopped in world", apoc("stop world"));
		assertNull(aWorld());
		// With the world stopped, 40 ticks from 18000 add exactly 40, and health stays at 20.
		world.setTime(18000);
		server.tick(40);
		assertEquals("time runs at its normal speed again", 18040, world.getTime());
		assertEquals("nights no longer freeze", 20, player.health, 0);
		assertEquals("world is not in the Apocalypse", apoc("stop world"));
	}

	@Test
	public void pauseHoldsTheLoopsStill() throws Exception {
		enable();
		apoc("start world");
		assertEquals("Apoc Paused!", apoc("pause"));
		world.setTime(1000);
		java.util.List<String> before = tops(world.getChunkAt(0, 0));
		// The chunk is queued while paused to show the loop leaves it alone, while the clock still
		// runs at full speed from 1000 to 1040.
		plugin.AC.NextChunk(world.getChunkAt(0, 0));
		server.tick(40);
		assertEquals(1040, world.getTime());
		assertEquals(before, tops(world.getChunkAt(0, 0)));
		assertEquals("Apoc Running!", apoc("pause"));
		assertFalse(plugin.AC.pause);
	}

	@Test
	public void dayJumpsAndReloadReplaysTheWorldFile() throws Exception {
		enable();
		apoc("start world");
		assertTrue(apoc("day world x").startsWith("/apoc start <world>"));
		// Jumping to day 1 applies that day's rules at once, including its message to players.
		assertEquals("world is now on day 1", apoc("day world 1"));
		assertTrue(aWorld().isPlayerBurn());
		assertTrue(player.messages.contains(" The sun burns hotter every day!"));
		// Only the newly reached day's message is sent, so moving to day 2 adds no second copy of
		// day 1's message.
		apoc("day world 2");
		assertEquals("an old day's yell is not repeated", 1, java.util.Collections.frequency(player.messages, " The sun burns hotter every day!"));

		// The new world.yml holds only day 0 rules. Reload keeps day 2 but rebuilds the state from
		// the file, so NightStorm comes on and the PlayerBurn from day 1 is gone.
		file("world.yml", "Effects_Day0:", "- Day0Reset", "- set <> NightStorm:On");
		assertEquals("world.yml reloaded, day 2", apoc("reload world"));
		assertTrue(aWorld().isNightStorm());
		assertFalse(aWorld().isPlayerBurn());
	}

	@Test
	public void disableSavesTheWorldsAndAutoStartRestartsThem() throws Exception {
		enable();
		apoc("start world 3 DayOnly");
		server.disablePlugins();
		// Running worlds are saved as name:day:mode lines, here world:3:DayOnly.
		assertTrue(read("config.yml").contains("- world:3:DayOnly"));

		// AutoStart is switched on by editing the saved file, so the restart reads those lines
		// back.
		file("config.yml", read("config.yml").replace("AutoStart: false", "AutoStart: true"));
		enable();
		assertEquals(3, aWorld().getDaysSinceReset());
		assertEquals(ApocalypseContoler.DayNightMode.DayOnly, aWorld().getDayNightMode());
	}

	@Test
	public void restartTakesADayThatIsNotANumberAsDayZero() throws Exception {
		// A day that is not a number restarts at 0, and the mode still matches without regard to
		// case.
		file("config.yml", "AutoStart: true", "WorldSaveList:", "- world:many:nightonly");
		enable();
		assertEquals(0, aWorld().getDaysSinceReset());
		assertEquals(ApocalypseContoler.DayNightMode.NightOnly, aWorld().getDayNightMode());
	}
}
