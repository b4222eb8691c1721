// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	final Material type;
	final Map<Enchantment, Integer> enchantments = new HashMap<>();
	ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) { this.type = Objects.requireNonNull(type, "Material cannot be null"); }
	public Material getType() { return type; }
	/**
	 * Hands back the stack's own meta, so edits apply at once; Bukkit returns a copy that needs
	 * setItemMeta.
	 */
	public ItemMeta getItemMeta() { return meta; }
	public void setItemMeta(ItemMeta meta) { this.meta = meta; }
	public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(Objects.requireNonNull(enchantment, "Enchantment cannot be null"), level); }
	public boolean isSimilar(ItemStack item) { return item != null && type == item.type && Objects.equals(meta.name, item.meta.name) && Objects.equals(meta.lore, item.meta.lore) && enchantments.equals(item.enchantments); }
	public String toString() { return type + (meta.name == null ? "" : " \"" + meta.name + "\""); }
}
