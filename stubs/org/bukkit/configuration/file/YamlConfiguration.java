// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.bukkit.Bukkit;

public class YamlConfiguration extends FileConfiguration {
	/** An empty configuration when the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				config.load(in);
			} catch (Exception e) {
				Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}
}
