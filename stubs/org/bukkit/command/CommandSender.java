// Stand-in for the Bukkit server (stubs/, see README): not the real API.
package org.bukkit.command;

import org.bukkit.Bukkit;

// The console: it holds every permission and its messages go to the server's log
public class CommandSender {

	public String getName() {
		return "CONSOLE";
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().getLogger().info(message);
	}
}
