package info.landaro.SolarApocalypse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** Runs the plug-in as the stand-in server loads it, in a folder of its own. */
public abstract class PluginHost {
	/**
	 * Each test gets a fresh folder, so no config.yml or world.yml carries over.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;
	StandInWorld world;
	StandInPlayer player;
	SolarApocalypse plugin;
	final List<String> log = new ArrayList<String>();

	File dataFile(String name) { return new File(folder.getRoot(), "plugins/SolarApocalypse/" + name); }

	/** Writes a file of the plug-in's data folder, such as world.yml before "apoc start". */
	void file(String name, String... lines) throws IOException {
		dataFile(name).getParentFile().mkdirs();
		// The data folder does not exist before enable, so the parent folders are created first.
		Files.write(dataFile(name).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	String read(String name) throws IOException { return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8); }

	/** A new server with the world "world" (seed 1) and Steve at its spawn, then the plug-in. */
	void enable() throws Exception {
		// Debug is static and outlives each server, so it is reset before every enable.
		SolarApocalypse.Debug = false;
		server = new StandInServer(folder.getRoot());
		// Every logged message is collected so tests can search it with contains.
		server.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) { log.add(record.getMessage()); }

			public void flush() {}

			public void close() {}
		});
		world = (StandInWorld) server.createWorld(new WorldCreator("world").seed(1));
		player = server.addPlayer("Steve", world);
		server.enablePlugins();
		// The plug-in is expected to be the first one loaded.
		plugin = (SolarApocalypse) server.plugins.get(0);
	}

	/** Steve types "/apoc args"; returns the last reply. */
	String apoc(String args) {
		server.dispatchCommand(player, "apoc " + args);
		// If Steve got no message at all, get(-1) throws.
		return player.messages.get(player.messages.size() - 1);
	}

	ApocWorld aWorld() { return plugin.AC.getApocWorld("world"); }

	/** Makes the column plain grass at y 63 with air above, and returns the grass. */
	Block ground(int x, int z) {
		// Only y 64 to 79 are cleared; blocks from y 80 up stay.
		for (int y = 64; y < 80; y++)
			world.getBlockAt(x, y, z).setType(Material.AIR);
		Block grass = world.getBlockAt(x, 63, z);
		grass.setType(Material.GRASS);
		return grass;
	}

	/** The types at y 63 and 64 of each column of the chunk. */
	static List<String> tops(Chunk chunk) {
		// The order is x outer, z inner, 256 entries; changes() compares by index, so both lists
		// must come from the same chunk.
		List<String> tops = new ArrayList<String>();
		for (int x = 0; x < 16; x++)
			for (int z = 0; z < 16; z++)
				tops.add(chunk.getBlock(x, 63, z).getType() + " " + chunk.getBlock(x, 64, z).getType());
		return tops;
	}

	/**
	 * after must be at least as long as before.
	 */
	static int changes(List<String> before, List<String> after) {
		int changes = 0;
		for (int i = 0; i < before.size(); i++)
			if (!before.get(i).equals(after.get(i))) changes++;
		return changes;
	}
}
