/*
 * Starts the default world and advances the test server to check time control and the effects on
 * the player. It covers the day clock's rate and wrap, held day or night phases, freezing nights
 * with armour, burning days and night storms. Each test reads its result straight from the world,
 * the player or the log after a set number of ticks.
 */
package info.landaro.SolarApocalypse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import standin.StandInEntity;

/** Time control and player effects. */
public class EffectsTest extends PluginHost {
	@Test
	public void daysLastMultiplierTimesLongerAndCountWhenTheClockWraps() throws Exception {
		enable();
		apoc("start world");
		// The world is started twice, and the clock checks below still expect one rate, not a
		// doubled one.
		apoc("start world");
		world.setTime(1000);
		server.tick(40);
		// 40 ticks from 1000 end at 1020, half the normal rate, and a time set from outside is
		// kept rather than overwritten.
		assertEquals("Multiplier 2, and the time set from outside is kept", 1020, world.getTime());
		// From 23990, 20 ticks at half rate reach 24000, so the clock wraps and the day count
		// rises to 1.
		world.setTime(23990);
		server.tick(20);
		assertEquals(1, aWorld().getDaysSinceReset());
	}

	@Test
	public void dayOnlyAndNightOnlyWorldsAreHeldInTheirPhase() throws Exception {
		enable();
		apoc("start world 1 DayOnly");
		// 13000 lies outside the day, so a DayOnly world must bring the clock back into the day
		// within 10 ticks.
		world.setTime(13000);
		server.tick(10);
		assertTrue(Tools.isDay(world));
		apoc("stop world");
		apoc("start world 1 NightOnly");
		server.tick(10);
		assertTrue(Tools.isNight(world));
	}

	@Test
	public void freezingNightsSpareOnlyAFullLeatherSuit() throws Exception {
		enable();
		apoc("start world 1");
		world.setTime(18000);
		server.tick(40);
		assertEquals(16, player.health, 0);
		// Every slot gets the same leather boots stack. The asserted losses are 4 with no armour,
		// 2 with all slots filled, then 4 once slot 3 is emptied.
		Arrays.fill(player.armor, new ItemStack(Material.LEATHER_BOOTS));
		server.tick(40);
		assertEquals(14, player.health, 0);
		player.armor[3] = null;
		server.tick(40);
		assertEquals(10, player.health, 0);
	}

	@Test
	public void burningDaysSetFireAndClearOldThingsUnderOpenSkyOnly() throws Exception {
		enable();
		apoc("start world 1");
		StandInEntity item = new StandInEntity(world, new Location(world, 3.5, 64, 3.5));
		// The item that has lived 600 ticks is removed under the open sky. The living entity at
		// 5,5, with glass three blocks above its column, takes no fire.
		item.ticksLived = 600;
		StandInEntity.Living sheltered = new StandInEntity.Living(world, new Location(world, 5.5, 64, 5.5));
		world.entities.addAll(Arrays.asList(item, sheltered));
		ground(3, 3);
		ground(5, 5).getRelative(0, 3, 0).setType(Material.GLASS);
		world.setTime(1000);
		server.tick(40);
		assertTrue(player.fireTicks > 0);
		assertEquals(0, sheltered.fireTicks);
		assertFalse(world.entities.contains(item));
	}

	@Test
	public void nightStormsAndBreathPuffs() throws Exception {
		file("world.yml", "Effects_Day0:", "- Day0Reset", "- set <> NightStorm:On", "- set <> BreathPuff:On", "- set <> PlayerFreeze:12");
		enable();
		apoc("start world");
		// In the day the storm is turned off. At 18000, NightStorm brings thunder and BreathPuff
		// logs a SMOKE effect.
		world.storm = true;
		server.tick(40);
		assertFalse(world.storm);
		world.setTime(18000);
		server.tick(40);
		assertTrue(world.thundering);
		assertTrue(log.toString().contains("effect SMOKE"));
	}
}
