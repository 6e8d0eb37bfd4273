// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.command;

public abstract class Command {
	private final String usage;

	protected Command(String usage) { this.usage = usage; }

	public String getUsage() { return usage; }
}
