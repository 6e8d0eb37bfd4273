/*
 * Checks how the day rules in world.yml reach the running world. The upkeep loads the day that the
 * clock moves into, and lines that do not parse are logged and skipped while the good ones still
 * apply.
 */
package info.landaro.SolarApocalypse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

/** The day rules of world.yml. */
public class DayRulesTest extends PluginHost {
	@Test
	public void upkeepLoadsTheDayTheClockReaches() throws Exception {
		enable();
		// The clock starts 20 ticks before midnight. At half rate, 40 ticks move it 20, reaching
		// 24000 and day 1.
		world.setTime(23980);
		apoc("start world");
		assertFalse(aWorld().isPlayerBurn());
		server.tick(40);
		assertEquals(1, aWorld().getDaysSinceReset());
		assertTrue(aWorld().isPlayerBurn());
		assertEquals(12, aWorld().getPlayerFreeze());
		assertTrue(player.messages.contains(" The sun burns hotter every day!"));
	}

	@Test
	public void linesInAWrongFormatAreRejected() throws Exception {
		file("config.yml", "Regrow: false");
		// A both rule fills the day and the night list. A NOSUCHBLOCK target, a missing target, a
		// bad value, an unknown key or a bare word each reject only their own line.
		file("world.yml", "Effects_Day0:", "- Day0Reset", "- night <> DIRT -> ICE", "- both <> LOG -> FIRE", "- set <> NumOfChanges:5",
				"- day <> GRASS -> NOSUCHBLOCK", "- day <> GRASS", "- set <> Colour:Red", "- set <> NumOfChanges:many", "- nonsense",
				"- RegrowStart");
		enable();
		apoc("start world");
		HashMap<String, String> night = new HashMap<String, String>();
		night.put("DIRT", "ICE");
		night.put("LOG", "FIRE");
		assertEquals(night, aWorld().getNight_List());
		assertEquals("{LOG=FIRE}", aWorld().getDay_List().toString());
		assertEquals(5, aWorld().getNumOfChanges());
		// RegrowStart is refused here because config.yml has Regrow: false.
		assertFalse(aWorld().isReGrow());
		for (String line : new String[] { "day <> GRASS -> NOSUCHBLOCK", "day <> GRASS", "set <> Colour:Red", "set <> NumOfChanges:many", "nonsense", "RegrowStart" })
			assertTrue(line, log.contains(line + " Rejected Wrong Format"));
		assertTrue(log.contains("Regrow dissabled"));
	}
}
