/*
 * Drives the plug-in through the stub server with no real time passing: start builds a fresh
 * Server and Logger around an optional config.yml, adds the watcher and loads the plug-in, and
 * each ticks step is one server tick, 20 to a second. Broadcasts collect in watcher.received and
 * logger messages, console replies included, collect in log; both lists outlive a second start
 * within one test.
 */
package net.ZalveVia.SimpleAnnouncer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The plug-in as the stand-in server loads it: broadcasts reach the online player "watcher"
class SimpleAnnouncerTest {

	/**
	 * Delay 3 s and interval 2 s are 60 and 40 ticks, so broadcasts fall on ticks 60, 100, 140 and
	 * onward, each prefixed with the tag 'T '.
	 */
	static final String CONFIG = "AnnouncementMode: NORMAL\nAnnouncements: [a, b, c]\nTag: 'T '\n"
		+ "Interval: 2\nDelayFromStart: 3\nDebugMode: false\n";

	@TempDir
	File dir;
	Server server;
	SimpleAnnouncer plugin;
	final Player watcher = new Player("watcher");
	final List<String> log = new ArrayList<>();

	// Writes config.yml, unless null, and loads the plug-in
	void start(String config) throws Exception {
		// Static, so a stop from an earlier test would otherwise carry over.
		SimpleAnnouncer.running = true;
		if (config != null) {
			writeConfig(config);
		}
		server = new Server(dir);
		server.getLogger().setUseParentHandlers(false);
		server.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		server.getOnlinePlayers().add(watcher);
		plugin = (SimpleAnnouncer) server.loadPlugin();
	}

	void writeConfig(String config) throws Exception {
		File folder = new File(dir, "plugins/SimpleAnnouncer");
		folder.mkdirs();
		Files.writeString(new File(folder, "config.yml").toPath(), config);
	}

	void ticks(int n) {
		for (int i = 0; i < n; i++) {
			server.getScheduler().tick();
		}
	}

	@Test
	void enableWritesConfigAndSchedules() throws Exception {
		start(null);
		try (InputStream jar = getClass().getResourceAsStream("/config.yml")) {
			assertEquals(new String(jar.readAllBytes()), Files.readString(new File(dir, "plugins/SimpleAnnouncer/config.yml").toPath()));
		}
		// the jar's DelayFromStart 5 and Interval 30
		ticks(99);
		assertEquals(0, watcher.received.size());
		ticks(1);
		assertEquals(1, watcher.received.size());
		ticks(599);
		assertEquals(1, watcher.received.size());
		ticks(1);
		assertEquals(2, watcher.received.size());
	}

	@Test
	void normalGoesInOrderAndIsTheDefault() throws Exception {
		for (String mode : new String[] { "NORMAL", "OTHER" }) {
			watcher.received.clear();
			start(CONFIG.replace("NORMAL", mode));
			// 180 ticks give broadcasts on ticks 60, 100, 140 and 180, the fourth wrapping back to
			// a; OTHER must act like NORMAL.
			ticks(60 + 3 * 40);
			assertEquals(List.of("T a", "T b", "T c", "T a"), watcher.received);
		}
	}

	@Test
	void randomPicksAnAnnouncement() throws Exception {
		start(CONFIG.replace("NORMAL", "RANDOM"));
		// 2420 ticks give 60 broadcasts; the set check needs all three texts among 60 random
		// picks, which is very likely but not certain.
		ticks(60 + 59 * 40);
		assertEquals(60, watcher.received.size());
		assertEquals(Set.of("T a", "T b", "T c"), new HashSet<>(watcher.received));
	}

	@Test
	void shuffleShowsEachOnceAndAgain() throws Exception {
		start(CONFIG.replace("NORMAL", "SHUFFLE"));
		// 260 ticks give six broadcasts, two full rounds of every announcement once.
		ticks(60 + 5 * 40);
		Set<String> all = Set.of("T a", "T b", "T c");
		assertEquals(all, new HashSet<>(watcher.received.subList(0, 3)));
		assertEquals(all, new HashSet<>(watcher.received.subList(3, 6)));
	}

	@Test
	void textGetsTagColoursAndPlaceholders() throws Exception {
		// Must exist before start, as the Server constructor reads it; the $ in the motd has to
		// come through unchanged.
		Files.writeString(new File(dir, "server.properties").toPath(), "server-ip=localhost\nserver-port=25570\nmotd=Test $5 World\n");
		// The expected text shows &bold read as §l rather than &b plus old, while the lone &b
		// gives §b.
		start(CONFIG.replace("'T '", "'&3[A] '").replace("[a, b, c]", "['&boldB &bb %ip% %port% %name% %motd% %version%']"));
		ticks(60);
		assertEquals(List.of("\u00A73[A] \u00A7lB \u00A7bb localhost 25570 Bukkit stand-in Test $5 World 1.0-STANDIN"), watcher.received);
	}

	@Test
	void helpShowsStatus() throws Exception {
		start(CONFIG);
		log.clear();
		// The console logs what it is sent: six help lines, the second giving the status.
		server.dispatchCommand(new CommandSender(), "sa");
		assertEquals(6, log.size());
		assertEquals("\u00A7bAnnouncements are running", log.get(1));
		SimpleAnnouncer.running = false;
		server.dispatchCommand(new CommandSender(), "/sa help");
		assertTrue(log.contains("\u00A7bAnnouncements are not running"));
	}

	@Test
	void stopAndStart() throws Exception {
		start(CONFIG);
		Player op = new Player("op", "SimpleAnnouncer.start", "SimpleAnnouncer.stop");
		server.dispatchCommand(op, "sa stop");
		server.dispatchCommand(op, "sa stop");
		// 200 ticks would hold several broadcasts had the stop not cancelled the task.
		ticks(200);
		assertEquals(0, watcher.received.size());
		server.dispatchCommand(op, "sa start");
		server.dispatchCommand(op, "sa start");
		// A second start must not add a task: 40 ticks hold just one broadcast.
		ticks(40);
		assertEquals(1, watcher.received.size());
		String tag = "[\u00A73SimpleAnnouncer\u00A7f] \u00A7b";
		assertEquals(List.of(tag + "Announcements have been stopped.", tag + "Announcements were not running anyway.",
			tag + "Announcements have been started.", tag + "Announcements are already running."), op.received);
		server.dispatchCommand(new CommandSender(), "sa stop");
		assertTrue(log.contains("[SimpleAnnouncer] Announcements have been stopped."));
	}

	@Test
	void reloadTakesTheNewConfig() throws Exception {
		start(CONFIG);
		ticks(60 + 40);
		writeConfig(CONFIG.replace("[a, b, c]", "[x]").replace("Interval: 2", "Interval: 5"));
		server.dispatchCommand(new CommandSender(), "sa reload");
		assertTrue(log.contains("[SimpleAnnouncer] Plugin reloaded."));
		// The 3 s delay and new 5 s interval put x on ticks 60 and 160 after reload, with no c
		// left from the old list.
		ticks(60 + 100);
		assertEquals(List.of("T a", "T b", "T x", "T x"), watcher.received);
	}

	@Test
	void refusedOrUnknownShowsUsage() throws Exception {
		start(CONFIG);
		Player player = new Player("player", "SimpleAnnouncer.start");
		// Without SimpleAnnouncer.stop the player is refused, gets the plugin.yml usage through
		// Command.execute, and nothing stops.
		server.dispatchCommand(player, "sa stop");
		assertEquals(List.of("/sa [help|start|stop|reload]"), player.received);
		assertTrue(SimpleAnnouncer.running);
		server.dispatchCommand(new CommandSender(), "sa nonsense");
		assertTrue(log.contains("/sa [help|start|stop|reload]"));
	}

	@Test
	void debugModeLogsDebugLines() throws Exception {
		start(CONFIG.replace("DebugMode: false", "DebugMode: true"));
		assertTrue(log.stream().anyMatch(line -> line.startsWith("[SimpleAnnouncer - Debug ") && line.endsWith("] Configuration loaded")));
		// log is shared across both starts; with DebugMode false the second start, ticking and
		// reload must log no Debug line.
		log.clear();
		start(CONFIG);
		ticks(60);
		server.dispatchCommand(new CommandSender(), "sa reload");
		assertFalse(log.stream().anyMatch(line -> line.contains("Debug")));
	}

	@Test
	void languageReadsTheLocaleFile() throws Exception {
		start(CONFIG);
		assertEquals("Steve started announcements", new Language(plugin).get("debug.started", "Steve"));
		assertTrue(new File(dir, "plugins/SimpleAnnouncer/languages/en_UK.lang").exists());
		Files.writeString(new File(dir, "plugins/SimpleAnnouncer/languages/xx_XX.lang").toPath(), "# other\nreload.done = Reloaded, %s.\n");
		// Locale selects xx_XX.lang, and reloadConfig has to run before a new Language reads it.
		writeConfig(CONFIG + "Locale: xx_XX\n");
		plugin.reloadConfig();
		assertEquals("Reloaded, Steve.", new Language(plugin).get("reload.done", "Steve"));
	}

	@Test
	void stopDisablesThePlugin() throws Exception {
		start(CONFIG);
		server.shutdown();
		assertTrue(log.contains("[SimpleAnnouncer] Plugin Disabled"));
	}
}
