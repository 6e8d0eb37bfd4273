// Stand-in for a Minecraft server's launcher, not the real one: one world, one player, the plug-in, 20 ticks a second.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.ServerListPingEvent;

/**
 * Console lines go to the plug-in's commands, except the host's own: "ping" (the server list's
 * MOTD), "click right|left|air" (the player uses what is in hand on the block under him, or on
 * air), "time <ticks>" and "stop".
 */
public class Launcher {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		World world = server.createWorld(new WorldCreator("world"));
		StandInPlayer player = server.addPlayer("Steve", world);
		server.enablePlugins();
		server.getLogger().info("Done! Type apoc commands, ping, click right|left|air, time <ticks> or stop");

		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (Exception e) {
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();

		while (true) {
			for (String line; (line = lines.poll()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (words[0].isEmpty()) continue;
				if (words[0].equals("stop")) {
					server.disablePlugins();
					server.getLogger().info("Stopped");
					System.exit(0);
				} else if (words[0].equals("ping")) {
					ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server");
					server.callEvent(ping);
					server.getLogger().info("MOTD: " + ping.getMotd());
				} else if (words[0].equals("click") && words.length == 2) {
					Action action = words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : words[1].equals("air") ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
					// The clicked block is always the one under the player, not the one he looks
					// at as on a server.
					server.callEvent(new PlayerInteractEvent(player, action, action == Action.RIGHT_CLICK_AIR ? null : player.getLocation().getBlock().getRelative(0, -1, 0)));
				} else if (words[0].equals("time") && words.length == 2) {
					world.setTime(Long.parseLong(words[1]));
				} else {
					server.dispatchCommand(server, line);
				}
			}
			server.tickInRealTime(1);
		}
	}
}
