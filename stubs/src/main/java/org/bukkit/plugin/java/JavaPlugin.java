// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public class JavaPlugin implements Plugin {
	public static class Description extends YamlConfiguration {
		public String getVersion() { return getString("version"); }
	}

	public boolean enabled;
	public Server server;
	public File dataFolder;
	public Description description;
	FileConfiguration config;

	public void onEnable() {}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) try {
			dataFolder.mkdirs();
			Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		// Reads only the saved file, without Bukkit's defaults from the jar's config.yml.
		if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public File getDataFolder() { return dataFolder; }
	public Server getServer() { return server; }
	public Description getDescription() { return description; }
	public boolean isEnabled() { return enabled; }
}
