// Bukkit API stand-in.
package org.bukkit;

import java.util.logging.Logger;
import org.bukkit.plugin.PluginManager;

public class Bukkit {
	static Server server;

	/**
	 * Gives Java's global logger, where Bukkit returns the server's logger.
	 */
	public static Logger getLogger() { return Logger.getGlobal(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
