// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) try (Reader reader = new FileReader(file)) {
			config.load(reader);
		} catch (IOException e) {
			// Bukkit logs read errors instead of throwing.
			throw new UncheckedIOException(e);
		}
		return config;
	}
}
