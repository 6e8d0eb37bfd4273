// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server that loads the plug-in, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final Server getServer() { return server; }

	public final PluginDescriptionFile getDescription() { return description; }

	public final File getDataFolder() { return dataFolder; }

	/**
	 * Bukkit gives each plug-in its own name-prefixed logger; this is the server's.
	 */
	public final Logger getLogger() { return server.getLogger(); }

	public FileConfiguration getConfig() {
		// Bukkit also applies the jar's config.yml as defaults; here missing keys get none.
		if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			getLogger().severe("Could not save config.yml: " + e);
		}
	}

	public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

	public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }
}
