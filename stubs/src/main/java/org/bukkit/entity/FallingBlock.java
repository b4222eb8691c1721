// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;

/**
 * A constructible class here; Bukkit's is an interface.
 */
public class FallingBlock extends Entity {
	final Material material;
	final byte data;

	public FallingBlock(Location location, Material material, byte data) {
		super(location);
		this.material = material;
		this.data = data;
	}

	public Material getMaterial() { return material; }
	public byte getBlockData() { return data; }
	public String toString() { return super.toString() + " of " + material; }
}
