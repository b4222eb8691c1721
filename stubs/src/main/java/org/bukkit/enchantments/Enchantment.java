// Bukkit API stand-in.
package org.bukkit.enchantments;

public enum Enchantment {
	/**
	 * Only DURABILITY exists here.
	 */
	DURABILITY;

	public static Enchantment getByName(String name) {
		for (Enchantment e : values()) if (e.name().equals(name)) return e;
		return null;
	}
}
