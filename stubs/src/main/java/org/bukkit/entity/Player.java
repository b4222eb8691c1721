// Bukkit API stand-in.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
	final String name;
	final Collection<String> permissions;
	public final ItemStack[] items = new ItemStack[36];
	public final List<String> messages = new ArrayList<>();
	public int held;

	public Player(String name, Location location, Collection<String> permissions) {
		super(location);
		this.name = name;
		this.permissions = permissions;
	}

	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
	public Location getEyeLocation() { return new Location(getWorld(), location.x, location.y + 1.62, location.z, location.yaw, location.pitch); }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * The player doubles as its own inventory.
	 */
	public Player getInventory() { return this; }
	public ItemStack getItemInHand() { return items[held]; }

	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
		return -1;
	}

	public void addItem(ItemStack item) {
		// Takes the first empty slot and drops the item when full, without the stacking or
		// leftovers map that Bukkit gives.
		if (firstEmpty() > -1) items[firstEmpty()] = item;
	}

	public String toString() { return super.toString() + " " + name + " holding " + getItemInHand(); }
}
