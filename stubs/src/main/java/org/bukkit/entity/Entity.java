// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.util.Vector;

public class Entity {
	final int id;
	Location location;
	Vector velocity = new Vector(0, 0, 0);
	boolean dead;

	public Entity(Location location) {
		this.location = location;
		id = location.getWorld().add(this);
	}

	public int getEntityId() { return id; }
	public World getWorld() { return location.getWorld(); }
	public boolean isValid() { return !dead; }
	public boolean isDead() { return dead; }

	public void remove() {
		dead = true;
		getWorld().getEntities().remove(this);
	}

	/**
	 * Returns nothing, where Bukkit returns whether the teleport worked.
	 */
	public void teleport(Location location) { this.location = location; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public String toString() { return id + " " + getClass().getSimpleName() + " at " + location + " moving " + velocity; }
}
