// Stand-in for the Bukkit server (stubs/, see README): not the real API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

// A player holds the permissions it was given and keeps what it was sent
public class Player extends CommandSender {

	private final String name;
	private final Set<String> permissions;
	public final List<String> received = new ArrayList<>();

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = Set.of(permissions);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
	}
}
