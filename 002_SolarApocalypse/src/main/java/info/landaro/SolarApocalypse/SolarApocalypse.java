package info.landaro.SolarApocalypse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; owns the controller, the effect loop and the time loop, and persists the
 * world list on shutdown.
 */
public class SolarApocalypse extends JavaPlugin
{
	public ApocalypseContoler AC;
	public PlayerEfects PE;
	public TimeControler TC;
	public static boolean Debug = false;

	public static void info(String msg) {
		if (Debug) {
			ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
			if( console == null ){
				Bukkit.getLogger().info(msg);
			}else{
				console.sendMessage(ChatColor.GOLD + msg);
			}
		}
	}

	@Override
	public void onEnable()
	{
		// Defaults are written only when no config file exists yet, so edited values survive
		// restarts.
		if (!(new File(getDataFolder(), "config.yml")).exists()) {
			getConfig().set("AutoStart", Boolean.valueOf(false));
			getConfig().set("WaterEffects", Boolean.valueOf(false));
			getConfig().set("MOTD", Boolean.valueOf(false));
			getConfig().set("MOTDtext", "\u00a7aHollowmere's \u00a74Solar Apocalypse                                 \u00a76Day:\u00a7Day World:\u00a7World Mode:\u00a7Mode");
			saveConfig();
		}
		try {
			Properties prop = new Properties();
			prop.load(new FileInputStream("server.properties"));
			// Debug follows a "debug" key in server.properties; if the file cannot be read Debug
			// stays false and info prints nothing.
			Debug = "true".equals(prop.getProperty("debug"));
		}
		catch (IOException localIOException) {
		}
		info("Debug Mode ON!");
		
		// AC is built before TC because the TimeControler constructor copies plugin.AC into its
		// own field.
		this.AC = new ApocalypseContoler(this);
		this.TC = new TimeControler(this);
		this.PE = new PlayerEfects(this);
		
		new Apoc_ComCore(this, this.AC);
		if (getConfig().getBoolean("AutoStart")) {
			restart();
		}
		Tools.ramcheck();
	}

	public void restart()
	{
		info("SolarApocalypse AutoStart ON");
		
		// Each entry is name:days:mode as written by onDisable, for example "world:12:NightOnly".
		List<String> list = getConfig().getStringList("WorldSaveList");//get ApocaLypes Wolrd List
		for (String name : list) {
			String[] info = name.split(":");
			// An entry with fewer than three colon separated parts throws here and stops the
			// remaining entries from loading.
			String WT = info[2];
			
			ApocalypseContoler.DayNightMode dayNightMode = ApocalypseContoler.DayNightMode.Normal;
			if ((WT != null)) {
				if (WT.equalsIgnoreCase("NightOnly")) {
					dayNightMode = ApocalypseContoler.DayNightMode.NightOnly;
				}
				if (WT.equalsIgnoreCase("DayOnly")) {
					dayNightMode = ApocalypseContoler.DayNightMode.DayOnly;
				}
			}
			// A non-numeric day count falls back to day 0 instead of failing.
			int day = 0;
			if (Tools.isInteger(info[1])) {
				day = Integer.parseInt(info[1]);
			}
			info("dayNightMode = " +dayNightMode+ " Mode = " + WT);
			this.AC.realStartUP(info[0], day, dayNightMode);
			getServer().getLogger().info("SolarApocalypse trying to restart " + info[0] + " - " + info[1] + " - " + info[2]);
		}		
	}

	@Override
	public void onDisable()
	{
		HashMap<String,ApocWorld> AWlist = this.AC.getApocWorldsList();
		Iterator<String> iWorld = AWlist.keySet().iterator();	
		
		List<String> tosave = new ArrayList<String>();
		while(iWorld.hasNext())//for each world
		{
			String name = iWorld.next();							
			ApocWorld aWorld = this.AC.getApocWorld(name);							
			// Format must stay in step with the split in restart: name, days since reset, then
			// mode name.
			String build = aWorld.getName() + ":" + aWorld.getDaysSinceReset() + ":" + aWorld.getDayNightMode();
			info("saveConfig " + build);
			tosave.add(build);
		}		
		
		getConfig().set("WorldSaveList", tosave);
		info("SolarApocalypse trying to save "+tosave.size());
		saveConfig();
	}
}
