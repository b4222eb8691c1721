/*
 * Keeps a YAML map from each holder's player UUID to the ID of the entity they hold, and a
 * repeating scheduler task keeps every held entity in front of its holder's eyes. Main adds
 * entries on pickup and removes them on throw, drop, quit, kick or death. update also drops
 * entries whose player is offline or no longer holds the gun item. The map is written to
 * players.yml whenever an entry is removed, but not when one is added.
 */
package me.au2001.GravityGun;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GravityGun {

	/**
	 * Each key is a player UUID string and each value an entity ID; an entry exists only while
	 * that player holds something.
	 */
	FileConfiguration config = null;
	
	GravityGun(YamlConfiguration playerconfig) {
		config = playerconfig;
		// The task starts after a 20-tick delay and cancels itself once the plugin is disabled.
		new BukkitRunnable() {
			public void run() {
				if (Main.plugin.isEnabled()) update();
				else this.cancel();
			}
		}.runTaskTimer(Main.plugin, 20L, 0L);
	}

	@SuppressWarnings("deprecation")
	void addPlayer(Player player, Entity entity) {
		config.set(player.getUniqueId().toString(), entity.getEntityId());
	}
	
	void removePlayer(Player player) {
		config.set(player.getUniqueId().toString(), null);
		saveEntities();
	}
	
	@SuppressWarnings("deprecation")
	boolean isFlyer(Player player) {
		return config.isSet(player.getUniqueId().toString());
	}
	
	@SuppressWarnings("deprecation")
	boolean isFlying(Entity entity) {
		for (String uuid : config.getValues(false).keySet()) {
			if (config.getInt(uuid) == entity.getEntityId()) return true;
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	Entity getEntity(Player player) {
		// A missing key reads as 0, and only the player's current world is searched, so null comes
		// back when the entity is gone or in another world.
		int eid = config.getInt(player.getUniqueId().toString());
		for (Entity ec : player.getWorld().getEntities()) {
			if (ec.getEntityId() == eid) return ec;
		}
		return null;
	}
	
	@SuppressWarnings("deprecation")
	Entity getPlayer(Entity entity) {
		for (String uuid : config.getValues(false).keySet()) {
			if (config.getInt(uuid) == entity.getEntityId()) return Main.plugin.getServer().getPlayer(UUID.fromString(uuid));
		}
		return null;
	}
	
	@SuppressWarnings("deprecation")
	void update() {
		for (String uuid : config.getValues(false).keySet()) {
			Player player = Main.plugin.getServer().getPlayer(UUID.fromString(uuid));
			if (player != null && Main.gravitygun.isSimilar(player.getItemInHand())) {
				Entity entity = getEntity(player);
				if (entity != null && entity.isValid() && !entity.isDead()) {
					Location loc = player.getEyeLocation().add(player.getEyeLocation().getDirection().normalize().multiply(Main.plugin.getConfig().getDouble("distance")));
					// Falling blocks are removed and respawned at the target on every run, so the
					// stored ID changes and must be rewritten here.
					if (entity instanceof FallingBlock) {
						entity.remove();
						FallingBlock fall = (FallingBlock)entity;
						entity = loc.getWorld().spawnFallingBlock(loc, fall.getMaterial(), fall.getBlockData());
						entity.teleport(loc);
						config.set(uuid, entity.getEntityId());
					} else
						entity.teleport(loc);
					entity.setVelocity(new Vector(0, 0.1, 0));
				} else
					removePlayer(player);
			} else {
				// Holders who are offline or not holding the gun item lose their entry.
				config.set(uuid, null);
				saveEntities();
			}
		}
	}
	
	void saveEntities() {
		try {
			config.save(new File(Main.plugin.getDataFolder(), "players.yml"));
		} catch (IOException e) { e.printStackTrace(); }
	}
	
}
