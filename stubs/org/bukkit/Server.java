// Stand-in for the Bukkit server (stubs/, see README): not the real API.
// It does the host's part for one plug-in: loads it, runs its tasks, hands it console commands.
package org.bukkit;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final Properties properties = new Properties();
	private final Logger logger = Logger.getAnonymousLogger();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginLoader pluginLoader = new PluginLoader();
	private final List<Player> players = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();

	// The server of a folder: its server.properties, when there, and its plugins/
	public Server(File folder) throws IOException {
		this.folder = folder;
		File file = new File(folder, "server.properties");
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				properties.load(in);
			}
		}
		Bukkit.setServer(this);
	}

	// Loads and enables the plug-in whose plugin.yml is on the classpath
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, pluginLoader, new File(folder, "plugins/" + description.get("name")));
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
			commands.put(name, new Command(plugin, (String) command.get("usage"))));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	// A command line such as "sa help" or "/sa help"
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/**
	 * Sends to every listed player without any permission check and returns nothing, whereas
	 * Bukkit's broadcastMessage returns the number of recipients and reaches only holders of the
	 * user broadcast permission.
	 */
	public void broadcastMessage(String message) {
		logger.info(message);
		players.forEach(player -> player.sendMessage(message));
	}

	/**
	 * Only disables the plug-ins; Bukkit's shutdown stops the whole server.
	 */
	public void shutdown() {
		plugins.forEach(pluginLoader::disablePlugin);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Hands out the live list, which callers may add to; Bukkit returns an unmodifiable
	 * collection.
	 */
	public List<Player> getOnlinePlayers() {
		return players;
	}

	public String getIp() {
		return properties.getProperty("server-ip", "");
	}

	public int getPort() {
		return Integer.parseInt(properties.getProperty("server-port", "25565"));
	}

	/**
	 * A fixed name, where Bukkit reports the server implementation's name.
	 */
	public String getName() {
		return "Bukkit stand-in";
	}

	public String getMotd() {
		return properties.getProperty("motd", "A Minecraft Server");
	}

	public String getVersion() {
		return "1.0-STANDIN";
	}

	// The start: loads the plug-in, then ticks 20 times a second and runs console lines until "stop"
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server(new File("."));
		server.loadPlugin();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			try {
				for (String line; (line = lines.poll()) != null; ) {
					if (line.trim().equalsIgnoreCase("stop")) {
						server.shutdown();
						System.exit(0);
					}
					if (!line.isBlank()) {
						server.dispatchCommand(new CommandSender(), line);
					}
				}
				server.scheduler.tick();
			} catch (RuntimeException e) {
				server.logger.log(Level.WARNING, "Error on the server thread", e);
			}
			Thread.sleep(50);
		}
	}
}
