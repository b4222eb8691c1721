// Bukkit API stand-in.
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Subset of Bukkit's methods.
 */
public interface Plugin {
	boolean isEnabled();

	Server getServer();

	FileConfiguration getConfig();

	File getDataFolder();
}
