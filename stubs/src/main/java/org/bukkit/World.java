// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;

public class World {
	final Map<String, Block> blocks = new HashMap<>();
	final List<Entity> entities = new ArrayList<>();
	int lastId;

	public int add(Entity entity) {
		entities.add(entity);
		return ++lastId;
	}

	/**
	 * The terrain is fixed: air above y 63, grass at 63 and dirt below.
	 */
	public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, y > 63 ? Material.AIR : y == 63 ? Material.GRASS : Material.DIRT)); }
	public List<Entity> getEntities() { return entities; }
	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) { return new FallingBlock(location, material, data); }
}
