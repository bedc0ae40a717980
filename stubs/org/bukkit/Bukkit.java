// Stand-in for the Bukkit server (stubs/, see README): not the real API.
package org.bukkit;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	// The server sets itself when it starts
	static void setServer(Server running) {
		// Replaces any earlier server, unlike Bukkit, which throws.
		server = running;
	}
}
