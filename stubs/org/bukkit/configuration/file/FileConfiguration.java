// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Top-level keys only, which is all the plug-in uses. */
public abstract class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void set(String path, Object value) {
		if (value == null) values.remove(path);
		else values.put(path, value);
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = values.get(path);
		if (value instanceof List)
			for (Object o : (List<?>) value)
				if (o instanceof String || o instanceof Number || o instanceof Boolean) list.add(String.valueOf(o));
		return list;
	}

	public void load(InputStream stream) throws IOException, InvalidConfigurationException {
		Object loaded;
		try {
			loaded = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			throw new InvalidConfigurationException(e);
		}
		// A top level that is not a map is ignored here, where Bukkit's YamlConfiguration throws
		// InvalidConfigurationException.
		if (loaded instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) loaded).entrySet())
				values.put(String.valueOf(e.getKey()), e.getValue());
	}

	public void save(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, out);
		}
	}
}
