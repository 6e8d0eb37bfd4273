// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String usage) { super(usage); }

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	/** Runs the executor; when it returns false the sender gets the usage. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Unlike Bukkit, no permission or enabled-plugin check comes first.
		boolean done = executor != null && executor.onCommand(sender, this, label, args);
		if (!done && getUsage() != null)
			sender.sendMessage(getUsage().replace("<command>", label));
		return done;
	}
}
