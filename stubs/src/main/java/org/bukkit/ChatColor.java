// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only RED exists here; Bukkit defines every chat colour and format.
	 */
	RED;

	public String toString() { return "\u00a7c"; }

	public static String translateAlternateColorCodes(char code, String text) {
		return text.replaceAll(code + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
