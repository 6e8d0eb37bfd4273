// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	/**
	 * Strings give 0; Bukkit parses numeric ones.
	 */
	public int asInt() { return value instanceof Number ? ((Number) value).intValue() : 0; }

	public Plugin getOwningPlugin() { return owningPlugin; }
}
