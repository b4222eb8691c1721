// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.*;

public class Block {
	final World world;
	Material type;

	public Block(World world, Material type) {
		this.world = world;
		this.type = type;
	}

	public World getWorld() { return world; }
	public Material getType() { return type; }
	/**
	 * Always 0, unlike Bukkit's stored block data.
	 */
	public byte getData() { return 0; }
	public void setType(Material type) { this.type = type; }
}
