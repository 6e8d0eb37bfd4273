/*
 * Keeps the apocalypse state for one world: a YAML file named after the world in the plugin's data
 * folder holds lists keyed "Effects_DayN", and each entry becomes a setting or a block mapping.
 * Each entry is split on "<>": day, night and both map one material name to another, set changes a
 * flag or number, motd and yell send text, and Day0Reset and RegrowStart apply whole presets.
 * Upkeep applies only the list of a newly reached day, while Dayjump replays every list from day 0
 * up to the target, so later days layer on top of earlier ones. The getters expose the resulting
 * flags, numbers and maps.
 */
package info.landaro.SolarApocalypse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ApocWorld {

	private String worldname;
	private SolarApocalypse plugin;
	private File BlockListFile;
	private FileConfiguration BlockList;

	public ApocWorld(String worldName, SolarApocalypse plugin) {
		this.worldname = worldName;
		this.plugin = plugin;
		SolarApocalypse.info(worldName + "aworld Created");

		// The file is <data folder>/<world name>.yml and is read straight away, so the settings
		// lists are ready once the constructor returns.
		BlockListFile = new File(plugin.getDataFolder(), worldname + ".yml");
		loadConfig();

	}

	private void loadConfig() {
		// Loading comes before the existence check. For a missing file this gives an empty
		// configuration, which is then filled from the bundled default and saved, creating the
		// file. Load or save errors are only printed, and the world keeps whatever did load.
		BlockList = YamlConfiguration.loadConfiguration(BlockListFile);
		if (!BlockListFile.exists()) {
			plugin.getLogger().info(worldname + ".yml Missing Making New one");
			InputStream defConfigStream = plugin.getResource("newBlockList.yml");
			try {
				BlockList.load(defConfigStream);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			try {
				BlockList.save(BlockListFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void reloadConfig() {
		loadConfig();
		// Replays days 0 to the current day on top of the existing maps and flags. Entries stay
		// unless a Clear or Day0Reset line in the replayed lists removes them.
		Dayjump(getDaysSinceReset());
	}

	public void Upkeep() {
		// LastDay starts at -1, so the first call always differs and applies the current day's
		// list. Only that one day's list is applied, not the days before it.
		if (getDaysSinceReset() != getLastDay()) {
			setLastDay(getDaysSinceReset());
			LoadDayPrefs(getLastDay());

		}
	}

	public void LoadDayPrefs(int i) {
		// For example, i = 3 reads "Effects_Day3". A missing key yields an empty list, so the
		// method returns early.
		String LoadList = "Effects_Day" + i;

		List<String> burnlist = BlockList.getStringList(LoadList);
		SolarApocalypse.info("[" + getName() + "] loading Prefs for " + LoadList + " = " + burnlist.size());
		if (burnlist.size() == 0)
			return;
		for (int j = 0; j < burnlist.size(); j++) {
			String str = burnlist.get(j);
			boolean isblock = false;
			Boolean Reject = false;

			// For example, "day <> STONE -> SAND" splits into "day " and " STONE -> SAND", and com
			// becomes "day" once whitespace is removed.
			String[] Line = str.split("<>");
			String com = Line[0];
			com = com.replaceAll("\\s+", "");

			// A line with one part, or with more than two, is marked rejected here. The keyword
			// checks below can then overwrite that mark.
			if (Line.length == 2) {
				if (com.equalsIgnoreCase("day") || com.equalsIgnoreCase("night") || com.equalsIgnoreCase("both")) {
					isblock = true;
				}
				if (com.equalsIgnoreCase("set")) {
					Reject = setpref(Line[1]);
				}
				if (com.equalsIgnoreCase("motd")) {
					Reject = setmotd(Line[1], i);
				}
				if (com.equalsIgnoreCase("yell")) {
					Reject = setyell(Line[1], i);
				}

			} else {
				Reject = true;
			}
			// These keywords take no argument. Their result replaces Reject, so a bare "Day0Reset"
			// line is accepted even though the branch above rejected it for having one part.
			if (com.equalsIgnoreCase("Day0Reset")) {
				Reject = Day0Reset();
			}
			if (com.equalsIgnoreCase("RegrowStart")) {
				Reject = RegrowStart();
			}
			String[] tmp = null;
			String target = null;
			String target2 = null;
			if (isblock) {
				// The second part must be exactly "from->to", and Tools.MaterialContains must
				// return non-null for both names, or the line is rejected.
				tmp = Line[1].replaceAll("\\s+", "").split("->");
				if (tmp.length == 2) {
					target = tmp[0];
					target2 = tmp[1];
					if (Tools.MaterialContains(target) == null)
						Reject = true;
					if (Tools.MaterialContains(target2) == null)
						Reject = true;
				} else {
					Reject = true;
				}
			}

			// A two-part line with an unknown command is neither rejected nor stored, so it is
			// dropped without a log message.
			if (Reject) {
				plugin.getLogger().info(str + " Rejected Wrong Format");
			} else {
				// "both" stores the pair in both maps. A later line with the same source name
				// overwrites the earlier target, and the raw text is used as the key.
				if (com.equalsIgnoreCase("day") || com.equalsIgnoreCase("both")) {
					getDay_List().put(tmp[0], tmp[1]);
				}
				if (com.equalsIgnoreCase("night") || com.equalsIgnoreCase("both")) {
					getNight_List().put(tmp[0], tmp[1]);
				}
			}

		}

	}

	/**
	 * A preset that turns every effect off, sets multiplier 1, zero changes and sea level 256, and
	 * stops regrowth. Returning false marks the line as accepted.
	 */
	private Boolean Day0Reset() {
		setpref("Clear:Day");
		setpref("Clear:Night");
		setpref("GrassDie:Off");
		setpref("PlayerBurn:Off");
		setpref("PlayerFreeze:0");
		setpref("BreathPuff:Off");
		setpref("NightStorm:Off");
		setpref("StopWater:Off");
		setpref("BiomeChange:Off");
		setpref("Multiplier:1");
		setpref("NumOfChanges:0");
		setpref("SeaLevel:256");
		setpref("LavaBomb:Off");
		setpref("LightingBomb:Off");
		setpref("ReGrow:Off");
		setReGrow(false);

		return false;

	}

	private Boolean RegrowStart() {
		// When the plugin config has Regrow false, this returns true, so the line is logged as
		// rejected and nothing is changed.
		if (!plugin.getConfig().getBoolean("Regrow")) {
			plugin.getLogger().info("Regrow dissabled");
			return true;

		}

		// This is the same reset as Day0Reset, except that NumOfChanges is 10 and ReGrow is
		// switched on.
		setpref("Clear:Day");
		setpref("Clear:Night");
		setpref("GrassDie:Off");
		setpref("PlayerBurn:Off");
		setpref("PlayerFreeze:0");
		setpref("BreathPuff:Off");
		setpref("NightStorm:Off");
		setpref("StopWater:Off");
		setpref("BiomeChange:Off");
		setpref("Multiplier:1");
		setpref("NumOfChanges:10");
		setpref("SeaLevel:256");
		setpref("LavaBomb:Off");
		setpref("LightingBomb:Off");
		setReGrow(true);

		return false;

	}

	private Boolean setmotd(String string, int i) {

		SolarApocalypse.info("[" + getWorldname() + "] motd = " + string);
		// A "$" becomes the "§" formatting character, so "$Day" turns into "§Day" and is then
		// replaced by the day count. For example, "Day $Day" on day 5 becomes "Day 5".
		string = string.replace("$", "§");
		string = string.replace("§Day", getDaysSinceReset() + "");
		plugin.SetMOTD(string);

		return false;
	}

	private Boolean setyell(String string, int i) {

		// The message is sent only when the list being loaded is the current day's, so Dayjump
		// replaying earlier days does not repeat their messages. It goes only to players in this
		// world.
		if (getDaysSinceReset() == i) {
			SolarApocalypse.info("[" + getWorldname() + "] yell = " + string);
			World w = Bukkit.getWorld(worldname);
			for (Player p : w.getPlayers()) {
				p.sendMessage(string);
			}
		}

		return false;
	}

	/**
	 * Accepts "Key:Value" with whitespace removed and matched without regard to case. Anything
	 * that is not exactly two parts, or that matches no known key and value pair, returns true and
	 * is treated as rejected. For example, "Multiplier:3" sets 3, while "Multiplier:x" falls
	 * through to true.
	 */
	private Boolean setpref(String s) {
		String string = s.replaceAll("\\s+", "");

		SolarApocalypse.info("[" + getWorldname() + "] " + string);
		String[] temp = string.split(":");
		if (temp.length == 2) {
			// The numeric keys check Tools.isInteger first, so parseInt only sees values that
			// check approved.
			if (temp[0].equalsIgnoreCase("multiplier") && Tools.isInteger(temp[1])) {
				setMultiplier(Integer.parseInt(temp[1]));
				return false;
			}
			if (temp[0].equalsIgnoreCase("SeaLevel") && Tools.isInteger(temp[1])) {
				setSealevel(Integer.parseInt(temp[1]));
				return false;
			}
			if (temp[0].equalsIgnoreCase("NumOfChanges") && Tools.isInteger(temp[1])) {
				setNumOfChanges(Integer.parseInt(temp[1]));
				return false;
			}
			if (temp[0].equalsIgnoreCase("playerfreeze") && Tools.isInteger(temp[1])) {
				setPlayerFreeze(Integer.parseInt(temp[1]));
				return false;
			}
			if (temp[0].equalsIgnoreCase("grassdie") && temp[1].equalsIgnoreCase("on")) {
				setGrassDie(true);
				return false;
			}
			if (temp[0].equalsIgnoreCase("grassdie") && temp[1].equalsIgnoreCase("off")) {
				setGrassDie(false);
				return false;
			}

			if (temp[0].equalsIgnoreCase("BiomeChange") && temp[1].equalsIgnoreCase("on")) {
				setBiomeChange(true);
				return false;
			}
			if (temp[0].equalsIgnoreCase("BiomeChange") && temp[1].equalsIgnoreCase("off")) {
				setBiomeChange(false);
				return false;
			}

			if (temp[0].equalsIgnoreCase("playerburn") && temp[1].equalsIgnoreCase("on")) {
				setPlayerBurn(true);
				return false;
			}
			if (temp[0].equalsIgnoreCase("playerburn") && temp[1].equalsIgnoreCase("off")) {
				setPlayerBurn(false);
				return false;
			}

			if (temp[0].equalsIgnoreCase("stopwater") && temp[1].equalsIgnoreCase("on")) {
				StopWater = true;
				return false;
			}
			if (temp[0].equalsIgnoreCase("stopwater") && temp[1].equalsIgnoreCase("off")) {
				StopWater = false;
				return false;
			}

			if (temp[0].equalsIgnoreCase("NightStorm") && temp[1].equalsIgnoreCase("on")) {
				setNightStorm(true);
				return false;
			}
			if (temp[0].equalsIgnoreCase("NightStorm") && temp[1].equalsIgnoreCase("off")) {
				setNightStorm(false);
				return false;
			}

			if (temp[0].equalsIgnoreCase("BreathPuff") && temp[1].equalsIgnoreCase("on")) {
				setBreathPuff(true);
				return false;
			}
			if (temp[0].equalsIgnoreCase("BreathPuff") && temp[1].equalsIgnoreCase("off")) {
				setBreathPuff(false);
				return false;
			}

			if (temp[0].equalsIgnoreCase("LavaBomb") && temp[1].equalsIgnoreCase("on")) {
				setLavabomb(true);
				return false;
			}
			if (temp[0].equalsIgnoreCase("LavaBomb") && temp[1].equalsIgnoreCase("off")) {
				setLavabomb(false);
				return false;
			}
			if (temp[0].equalsIgnoreCase("LightingBomb") && temp[1].equalsIgnoreCase("on")) {
				setLightingBomb(true);
				return false;
			}
			if (temp[0].equalsIgnoreCase("LightingBomb") && temp[1].equalsIgnoreCase("off")) {
				setLightingBomb(false);
				return false;
			}

			// "Clear:Day" and "Clear:Night" empty the matching block map, which is how a day's
			// list can drop mappings added on earlier days.
			if (temp[0].equalsIgnoreCase("clear") && temp[1].equalsIgnoreCase("day")) {
				getDay_List().clear();
				return false;
			}
			if (temp[0].equalsIgnoreCase("clear") && temp[1].equalsIgnoreCase("night")) {
				getNight_List().clear();
				return false;
			}

		}
		return true;
	}

	public void Dayjump(int day) {
		// Negative days are clamped to 0. Day 2 then loads Effects_Day0, Effects_Day1 and
		// Effects_Day2 in that order.
		if (day < 0) {
			day = 0;
		}
		// LastDay is not updated here, so a later Upkeep call applies the current day's list again
		// whenever LastDay differs from it.
		setDaysSinceReset(day);
		for (int i = 0; i <= day; i++)
			LoadDayPrefs(i);
	}

	public String getWorldname() {
		return worldname;
	}

	public String getName() {
		return worldname;
	}

	public World getWorld() {
		return Bukkit.getWorld(worldname);
	}

	private int NumOfChanges = 0;

	public int getNumOfChanges() {
		return NumOfChanges;
	}

	public void setNumOfChanges(int numOfChanges) {
		this.NumOfChanges = numOfChanges;
	}

	private boolean BiomeChange = false;

	public boolean getBiomeChange() {
		return BiomeChange;
	}

	public void setBiomeChange(boolean biomeChange) {
		this.BiomeChange = biomeChange;
	}

	private boolean GrassDie = false;

	public boolean isGrassDie() {
		return GrassDie;
	}

	public void setGrassDie(boolean grassDie) {
		this.GrassDie = grassDie;
	}

	private boolean ReGrow = false;

	public boolean isReGrow() {
		return ReGrow;
	}

	public void setReGrow(boolean reGrow) {
		this.ReGrow = reGrow;
	}

	private boolean PlayerBurn = false;

	public boolean isPlayerBurn() {
		return PlayerBurn;
	}

	public void setPlayerBurn(boolean playerBurn) {
		this.PlayerBurn = playerBurn;
	}

	/**
	 * Stays at 12 until a set line or a preset changes it. Both presets set it to 0.
	 */
	private int PlayerFreeze = 12;

	/**
	 * @return the playerFreeze
	 */
	public int getPlayerFreeze() {
		return PlayerFreeze;
	}

	/**
	 * @param playerFreeze
	 *            the playerFreeze to set
	 */
	public void setPlayerFreeze(int playerFreeze) {
		this.PlayerFreeze = playerFreeze;
	}

	private boolean NightStorm = false;

	public boolean isNightStorm() {
		return NightStorm;
	}

	public void setNightStorm(boolean nightStorm) {
		this.NightStorm = nightStorm;
	}

	private boolean BreathPuff = false;

	public boolean isBreathPuff() {
		return BreathPuff;
	}

	public void setBreathPuff(boolean breathPuff) {
		this.BreathPuff = breathPuff;
	}

	private boolean LightingBomb = false;

	public boolean isLightingBomb() {
		return LightingBomb;
	}

	public void setLightingBomb(boolean lightingBomb) {
		this.LightingBomb = lightingBomb;
	}

	private boolean lavabomb = false;

	public boolean isLavabomb() {
		return lavabomb;
	}

	public void setLavabomb(boolean lavabomb) {
		this.lavabomb = lavabomb;
	}

	private int sealevel = 256;

	public int getSealevel() {
		// In NightOnly mode the stored level is ignored and 256 is always reported.
		if (getDayNightMode().equals(ApocalypseContoler.DayNightMode.NightOnly))
			return 256;
		return sealevel;
	}

	public void setSealevel(int sealevel) {
		this.sealevel = sealevel;
	}

	private ApocalypseContoler.DayNightMode dayNightMode = ApocalypseContoler.DayNightMode.Normal;

	public ApocalypseContoler.DayNightMode getDayNightMode() {
		return dayNightMode;
	}

	public void setDayNightMode(ApocalypseContoler.DayNightMode d) {
		this.dayNightMode = d;
	}

	private long Clock = 0;

	public long getClock() {
		return Clock;
	}

	public void setClock(long clock) {
		Clock = clock;
	}

	private int Multiplier = 1;

	public int getMultiplier() {
		return Multiplier;
	}

	/**
	 * The rate TimeControler lets time run at in each phase: 1 / Multiplier of the normal speed.
	 */
	public double getDayMultiplier() {
		return 1.0 / getMultiplier();
	}

	/**
	 * Because setMultiplier keeps Multiplier at 1 or more, all three rates fall in the range 0 to
	 * 1. For example, a Multiplier of 4 gives 0.25.
	 */
	public double getDuskMultiplier() {
		return 1.0 / getMultiplier();
	}

	public double getNightMultiplier() {
		return 1.0 / getMultiplier();
	}

	public void setMultiplier(int m) {
		// Clamping to at least 1 keeps the divisions in the rate getters from dividing by zero or
		// going negative.
		if (m < 1)
			m = 1;
		this.Multiplier = m;
	}

	private int DaysSinceReset = 0;

	public int getDaysSinceReset() {
		return DaysSinceReset;
	}

	public void setDaysSinceReset(int m) {
		DaysSinceReset = m;
	}

	/**
	 * The last day loaded
	 */
	private int LastDay = -1;

	public int getLastDay() {
		return LastDay;
	}

	public void setLastDay(int lastDay) {
		LastDay = lastDay;
	}

	private int counter = 1;

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	/**
	 * Is Water stopped
	 */
	public boolean StopWater = false;

	/**
	 * These map a source material name to its replacement name. They are created lazily by the
	 * getters below.
	 */
	private HashMap<String, String> Day_List;
	private HashMap<String, String> Night_List;

	/**
	 * Callers always get a map back, never null, so set lines and the Clear commands can use it
	 * without checking.
	 */
	public HashMap<String, String> getDay_List() {
		if (Day_List == null)
			Day_List = new HashMap<String, String>();
		return Day_List;
	}

	public HashMap<String, String> getNight_List() {
		if (Night_List == null)
			Night_List = new HashMap<String, String>();
		return Night_List;
	}

	public int getKey() {

		// The key is the day count, negated at night. For example, day 3 at night gives -3, while
		// day 0 stays 0 at night.
		int Key = getDaysSinceReset();

		World w = Bukkit.getServer().getWorld(getWorldname());

		if (Tools.isNight(w))
			Key = Key * -1;
		// While regrowth is on, the key is always 1, whatever the day or the time.
		if (ReGrow)
			return 1;

		return Key;
	}

}
