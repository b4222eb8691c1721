// Bukkit API stand-in.
package org.bukkit;

public enum Material {
	/**
	 * Only four materials exist here, where Bukkit lists every one.
	 */
	AIR, GRASS, DIRT, BLAZE_ROD;

	public static Material getMaterial(String name) {
		for (Material m : values()) if (m.name().equals(name)) return m;
		return null;
	}
}
