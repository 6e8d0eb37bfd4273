/*
 * Main plugin class that builds and connects the apocalypse controllers. On enable it writes
 * default settings when no config.yml exists and reads the debug flag from server.properties. It
 * then creates the loop controller, the time controller, the player effects and the command
 * handler, and may restore saved worlds. On disable it saves each running world as "name:day:mode"
 * under WorldSaveList, which is the format restart reads.
 */
package info.landaro.SolarApocalypse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class SolarApocalypse extends JavaPlugin {

	public ApocalypseContoler AC;
	public PlayerEfects PE;
	public TimeControler TC;
	
	public static boolean Debug = false;
	/**
	 * prints message to console
	 * @param msg the message
	 */
	public static void info(String msg)
	{  
		// Nothing is printed unless debug mode is on.
		if(Debug)
		{
			ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
			if (console == null) 
			{
				Bukkit.getLogger().info(msg); 
			}
			else
			{
				console.sendMessage(ChatColor.GOLD + msg );
			}  
		}
	}
	@Override
	public void onEnable() 
	{
			
		File InnPluginFile = new File(getDataFolder(), "config.yml");
		if(!InnPluginFile.exists())
		{
			getConfig().set("AutoStart", false);	
			getConfig().set("WaterEffects", false);
			getConfig().set("MOTD", false);
			getConfig().set("MOTDtext", "\u00a7aHollowmere's \u00a74Solar Apocalypse                                 \u00a76Day:\u00a7Day World:\u00a7World Mode:\u00a7Mode");
			getConfig().set("Regrow", true);
			
			saveConfig();
		}
		
		//check if debug

		 Properties prop = new Properties();
		 // server.properties is read from the working directory, and a read error is ignored, so
		 // Debug keeps its current value.
		 try (FileInputStream in = new FileInputStream( "server.properties" )) { prop.load( in );
		 	Debug = "true".equals(prop.getProperty( "debug" )); 
		 } catch (IOException e) { }
		
		 info("Debug Mode ON!");
		 
		// The command handler and restart both use AC, and realStartUP calls TC and PE, so all
		// three are built before either one.
		AC = new ApocalypseContoler(this);
		TC = new TimeControler(this);
		PE = new PlayerEfects(this);
		new Apoc_ComCore (this,AC);		 		
		
		if(getConfig().getBoolean("AutoStart"))
		{
			restart();			
		}	
	         
		Tools.ramcheck();
	}
	
	public void restart()
	{
		info("SolarApocalypse AutoStart ON");
		for(String name : getConfig().getStringList("WorldSaveList"))
		{
			// Each entry is "name:day:mode", for example "world:12:NightOnly". The day must be a
			// whole number or it defaults to 0, and any mode other than NightOnly or DayOnly gives
			// Normal.
			String[] info1 = name.split(":");// name day WT
			String WT = info1[2];
			ApocalypseContoler.DayNightMode dayNightMode = ApocalypseContoler.DayNightMode.Normal;
			
			if(WT != null)
			{
				if(WT.equalsIgnoreCase("NightOnly")) dayNightMode = ApocalypseContoler.DayNightMode.NightOnly;
				if(WT.equalsIgnoreCase("DayOnly")) dayNightMode = ApocalypseContoler.DayNightMode.DayOnly;
			}
			int day = 0;
			if(Tools.isInteger(info1[1])) { day = Integer.parseInt(info1[1]); }
			info("dayNightMode = "+ dayNightMode+ " Mode = "+WT);
			AC.realStartUP(info1[0], day, dayNightMode);
			getServer().getLogger().info("SolarApocalypse trying to restart "+info1[0] + " - " + info1[1] +" - "+ info1[2] );
        }
	}
	
	@Override
    public void onDisable() 
    {
	
		HashMap<String, ApocWorld> AWlist = AC.getApocWorldsList();
		List<String> tosave = new ArrayList<String>();
		Iterator<Map.Entry<String, ApocWorld>> iter = AWlist.entrySet().iterator();
		
		while (iter.hasNext()) {
		    Map.Entry<String, ApocWorld> entry = iter.next();
		    ApocWorld aWorld = entry.getValue();
		    // The mode is written by the enum's name, which matches the names restart compares
		    // against.
		    String build = aWorld.getName() +  ":" + aWorld.getDaysSinceReset() +  ":" + aWorld.getDayNightMode();
		    info("saveConfig "+build);
			tosave.add(build);
		    // Entries are removed as they are saved, so the world map is empty once the loop ends.
		    iter.remove();
		}
		getConfig().set("WorldSaveList", tosave);
		info("SolarApocalypse trying to save " + tosave.size());
		saveConfig();
	}
	
	public String MOTD = null;
    public void SetMOTD(String motd)
    {
    	this.MOTD = motd;
    }

}
