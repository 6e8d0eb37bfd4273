/*
 * Handles the "apoc" command by parsing its arguments and acting on the shared ApocalypseContoler.
 * "pause" flips the pause flag that the controller's loop and the event listeners read. Every
 * other subcommand needs a world name in args[1]. A false return sends the command's usage text
 * back.
 */
package info.landaro.SolarApocalypse;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles the apoc command: start, stop, pause, day and reload.
 */
public class Apoc_ComCore implements CommandExecutor
{
	private SolarApocalypse plugin;
	private ApocalypseContoler AC;

	public Apoc_ComCore(SolarApocalypse Plugin, ApocalypseContoler ac){
		this.plugin = Plugin;
		this.AC = ac;
		plugin.getCommand("apoc").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if( args.length == 1 && args[0].equalsIgnoreCase("pause") ){
			AC.pause = !AC.pause;
			sender.sendMessage(AC.pause ? "Apoc Paused!" : "Apoc Running!");
			return true;
		}
		if( args.length < 2 ){
			return false;//usage
		}
		String name = args[1];
		if( args[0].equalsIgnoreCase("start") ){
			// This check guards the parseInt below. For example, "start world 5 dayonly" gives day
			// 5 and mode DayOnly, matched without regard to case.
			if( args.length > 2 && !Tools.isInteger(args[2]) ){
				sender.sendMessage(args[2] + " is not a day");
				return true;
			}
			ApocalypseContoler.DayNightMode mode = ApocalypseContoler.DayNightMode.Normal;
			if( args.length > 3 ){
				mode = null;
				for( ApocalypseContoler.DayNightMode m : ApocalypseContoler.DayNightMode.values() ){
					if( m.name().equalsIgnoreCase(args[3]) ) mode = m;
				}
				if( mode == null ){
					sender.sendMessage(args[3] + " is not Normal, NightOnly or DayOnly");
					return true;
				}
			}
			AC.realStartUP(name, args.length > 2 ? Integer.parseInt(args[2]) : 0, mode);
			// realStartUP only logs and returns when the world is not loaded, so the world is
			// looked up again to see whether the start worked.
			sender.sendMessage(AC.getApocWorld(name) != null ? "Solar Apocalypse started in " + name : name + " is not loaded");
			return true;
		}
		ApocWorld aWorld = AC.getApocWorld(name);
		if( aWorld == null ){
			sender.sendMessage(name + " is not in the Apocalypse");
			return true;
		}
		if( args[0].equalsIgnoreCase("stop") ){
			AC.getApocWorldsList().remove(name);
			// This mirrors realStartUP, which starts the time and effect controllers only when the
			// first world is added, so they stop once the last world leaves.
			if( AC.getApocWorldsList().isEmpty() ){
				plugin.TC.Stop();
				plugin.PE.Stop();
			}
			sender.sendMessage("Solar Apocalypse stopped in " + name);
			return true;
		}
		if( args[0].equalsIgnoreCase("reload") ){
			aWorld.reloadConfig();
			sender.sendMessage(name + ".yml reloaded, day " + aWorld.getDaysSinceReset());
			return true;
		}
		if( args[0].equalsIgnoreCase("day") && args.length > 2 && Tools.isInteger(args[2]) ){
			aWorld.Dayjump(Integer.parseInt(args[2]));
			sender.sendMessage(name + " is now on day " + aWorld.getDaysSinceReset());
			return true;
		}
		return false;//usage
	}
}
