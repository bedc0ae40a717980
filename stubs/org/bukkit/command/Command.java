// Stand-in for the Bukkit server (stubs/, see README): not the real API.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

// A command of a plugin.yml, handed on to the plug-in that names it
public class Command {

	private final JavaPlugin plugin;
	private final String usage;

	public Command(JavaPlugin plugin, String usage) {
		this.plugin = plugin;
		this.usage = usage;
	}

	// When the plug-in answers false the sender is shown the usage
	public void execute(CommandSender sender, String label, String[] args) {
		// No permission check here, unlike Bukkit's plug-in commands.
		if (!plugin.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
