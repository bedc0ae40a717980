// Stand-in for the Bukkit server (stubs/, see README): not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginLoader;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private Server server;
	private PluginLoader loader;
	private File dataFolder;
	private FileConfiguration config;

	// The server hands the plug-in its place when it loads it
	public final void init(Server server, PluginLoader loader, File dataFolder) {
		this.server = server;
		this.loader = loader;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	// Copies the jar's config.yml into the data folder when none is there
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		File file = new File(dataFolder, "config.yml");
		try {
			Map<String, Object> values = file.exists() ? load(new FileInputStream(file)) : Map.of();
			config = new FileConfiguration(values, load(getClass().getResourceAsStream("/config.yml")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> load(InputStream in) throws IOException {
		try (in) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? Map.of() : map;
		}
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		// Returns the server's own logger, so messages carry no plug-in prefix, unlike Bukkit,
		// whose plugin logger adds the plug-in name in brackets.
		return server.getLogger();
	}

	public Server getServer() {
		return server;
	}

	public PluginLoader getPluginLoader() {
		return loader;
	}
}
