/*
 * Loads localized message templates for the plugin. The constructor creates a languages folder
 * under the plugin data folder and copies the bundled en_UK.lang there if it is absent. It then
 * reads the .lang file whose base name matches the configured Locale (default en_UK) into a
 * key-to-template map. On an IO error it logs, disables the plugin and returns early.
 */
package net.ZalveVia.SimpleAnnouncer;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility localization class
 * 
 */
public class Language {

	private Map<String, String> currentLang = new HashMap<String, String>();
	private File langFolder;

	public Language(SimpleAnnouncer plugin) {
		langFolder = new File(plugin.getDataFolder().getAbsolutePath()
				+ File.separator + "languages");

		// Make directory if needed
		if (!langFolder.exists()) {
			langFolder.mkdirs();
		}

		File enUK = new File(langFolder.getAbsolutePath() + File.separator
				+ "en_UK.lang");

		if (!enUK.exists()) {
			try {
				enUK.createNewFile();
				ByteStreams.copy(this.getClass().getResourceAsStream(
						"/en_UK.lang"), new FileOutputStream(enUK));
			} catch (IOException e) {
				PM.log(plugin, "Fatal IO error. Disabling plugin...");
				e.printStackTrace();
				plugin.getPluginLoader().disablePlugin(plugin);
				return;
			}
		}

		File[] files = langFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.getName().endsWith(".lang");
			}
		});

		for (File file : files) {
			// If no file name matches the locale, the map stays empty.
			if (file.getName().replace(".lang", "").equals(plugin.getConfig().getString("Locale", "en_UK"))) {
				List<String> lines;
				try {
					lines = Files.readLines(file, Charset.defaultCharset());
				} catch (IOException e) {
					PM.log(plugin, "Fatal IO error. Disabling plugin...");
					e.printStackTrace();
					plugin.getPluginLoader().disablePlugin(plugin);
					return;
				}

				for (String string : lines) {
					// ignore commented lines
					if (string.startsWith("#"))
						continue;

					// confirm it contains the proper seperators and isn't a
					// blank line
					if (string.contains(" = ") && !string.equals("")) {
						// The limit of 2 keeps any later " = " in the value, so "a = b = c" gives
						// key "a" and value "b = c". A repeated key keeps its last value.
						String[] seperated = string.split(" = ", 2);
						currentLang.put(seperated[0], seperated[1]);
					}
				}
			}
		}
	}

	public String get(String key, Object... args) {
		// A missing key gives a null format, which String.format rejects with a
		// NullPointerException.
		return String.format(currentLang.get(key), args);
	}
}
