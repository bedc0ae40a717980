// Stand-in for the Bukkit server (stubs/, see README): not the real API.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {

	// Calls onDisable and cancels the plug-in's tasks
	public void disablePlugin(JavaPlugin plugin) {
		// Runs even for a disabled plug-in, unlike Bukkit, which then does nothing.
		plugin.onDisable();
		plugin.getServer().getScheduler().cancelTasks(plugin);
	}
}
