// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	final World world;
	public double x, y, z;
	public float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }

	public Location add(Vector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public Vector getDirection() {
		double xz = Math.cos(Math.toRadians(pitch));
		return new Vector(-xz * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)), xz * Math.cos(Math.toRadians(yaw)));
	}

	/**
	 * Prints only the coordinates to two decimals, unlike Bukkit's fuller Location text.
	 */
	public String toString() { return new Vector(x, y, z).toString(); }
}
