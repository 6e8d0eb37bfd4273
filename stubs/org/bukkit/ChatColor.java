// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), DARK_RED('4'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
