// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Read from a plugin.yml. */
public final class PluginDescriptionFile {
	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream stream) { map = new Yaml().load(stream); }

	public String getName() { return (String) map.get("name"); }

	public String getMain() { return (String) map.get("main"); }

	/**
	 * A missing version gives "null"; Bukkit rejects such a file.
	 */
	public String getVersion() { return String.valueOf(map.get("version")); }

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = map.get("commands");
		return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
	}
}
