/*
 * Plugin entry point: it builds the gun item from config.yml, creates the GravityGun tracker and
 * turns player clicks into pickup, throw and drop actions. A right click on a block or entity
 * starts a hold through GravityGun.addPlayer. A left click in the air throws the held entity and a
 * right click in the air drops it, both through removePlayer. Each action is limited by a
 * per-player cooldown kept in seconds. Quit, kick and death release any hold, and held entities
 * are shielded from damage.
 */
package me.au2001.GravityGun;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Set only after the item loads; GravityGun reads it for the scheduler, the enabled check and
	 * the config.
	 */
	static Plugin plugin = null;
	static GravityGun gravityclass = null;
	/**
	 * Template for the gun item; every handler compares held items with isSimilar, so the name,
	 * lore and enchantments must match.
	 */
	static ItemStack gravitygun = null;
	/**
	 * Stores each player's last action time in whole seconds. An entry is removed when a
	 * check finds it expired or the player quits.
	 */
	HashMap<Player,Long> cooldowns = new HashMap<Player,Long>();
	FileConfiguration players = null;
	
	@Override
	public void onEnable() {
		// Writes the bundled config.yml only if none exists yet.
		saveDefaultConfig();
		//Load ItemStack
		try {
	        // Any failure in this block (unknown material or enchantment name, missing key, bad
	        // enchant level) falls to the catch below, which disables the plugin.
	        gravitygun = new ItemStack(Material.getMaterial(getConfig().getString("type").toUpperCase()));
			ItemMeta gravitymeta = gravitygun.getItemMeta();
			gravitymeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("name")));
			List<String> lores = new ArrayList<String>();
			for (String lore : getConfig().getStringList("lore")) lores.add(ChatColor.translateAlternateColorCodes('&', lore));
			gravitymeta.setLore(lores);
			gravitygun.setItemMeta(gravitymeta);
			// Each entry is "NAME level", so "DURABILITY 3" adds that enchantment at level 3; the
			// unsafe add allows levels above the normal cap.
			for (String enchant : getConfig().getStringList("enchants"))
				gravitygun.addUnsafeEnchantment(Enchantment.getByName(enchant.split(" ")[0].toUpperCase()), Integer.parseInt(enchant.split(" ")[1]));
		} catch (Exception e) {
			try {
				Bukkit.getLogger().warning("Failed to load config: "+e.getMessage());
				// Any earlier report is replaced, so error.log holds only this failure.
				File file = new File(this.getDataFolder(), "error.log");
				if (file.exists()) file.delete();
				file.createNewFile();
				FileWriter fw = new FileWriter(file.getAbsoluteFile());
				try (BufferedWriter bw = new BufferedWriter(fw)) {
					bw.write("========== GravityGun ERROR REPORT ==========\n");
					bw.write("Bukkit: "+getServer().getVersion()+"\n");
					bw.write("Version: "+getDescription().getVersion()+"\n");
					DateFormat dateform = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					bw.write("Date: "+dateform.format(new Date(System.currentTimeMillis()))+"\n");
					bw.write("\n\n");
					for (StackTraceElement stack : e.getStackTrace()) {
						bw.write(stack.getClassName()+"."+stack.getMethodName()+"("+stack.getFileName()+":"+stack.getLineNumber()+")\n");
					}
					bw.write("\n\n========== GravityGun END OF REPORT ==========\n\n");
				}
				Bukkit.getLogger().warning("For the complete report, please see the error.log file.");
			} catch (IOException e2) {
				Bukkit.getLogger().warning("Failed to write error to file. Dumping error to console:");
				e.printStackTrace();
			}
			// plugin is not assigned yet at this point
			getServer().getPluginManager().disablePlugin(this);
			// Returning here keeps the listener and the GravityGun task from being set up for a
			// disabled plugin.
			return;
		}
		plugin = this;
		//Load listener & data
		Bukkit.getPluginManager().registerEvents(this, plugin);
		// Loads the holder map saved by an earlier run; a missing file gives an empty map.
		gravityclass = new GravityGun(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "players.yml")));
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			// A free slot is required only when the hand holds a real item; with an empty hand the
			// gun is added directly.
			if ((((Player) sender).getItemInHand() != null) && (!(((Player) sender).getItemInHand().getType().equals(Material.AIR)))) {
				if (((Player) sender).getInventory().firstEmpty() > -1)
					((Player) sender).getInventory().addItem(gravitygun);
				else
					sender.sendMessage(ChatColor.RED + "Your inventory is full! Clear some space to get the gun.");
			} else {
				((Player) sender).getInventory().addItem(gravitygun);
			}
		} else {
			sender.sendMessage("You must be a player to use this command!");
		}
		// Returning true in every case means Bukkit never prints the command's usage text.
		return true;
	}

    @EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// isSimilar ignores stack size, so a stack of any size of the gun item counts.
		if (gravitygun.isSimilar(event.getItem())) {
			if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				if (!gravityclass.isFlyer(event.getPlayer())) {
					if (event.getPlayer().hasPermission("GravityGun.pickup.block")) {
						if (!hasCooldown(event.getPlayer())) {
							// Cancelling stops the clicked block's normal right-click use.
							event.setCancelled(true);
							Block b = event.getClickedBlock();
							// The falling block spawns five blocks ahead, and the scheduler's next
							// update moves it to the configured distance.
							Location loc = event.getPlayer().getEyeLocation().add(event.getPlayer().getEyeLocation().getDirection().normalize().multiply(5));
							FallingBlock block = b.getWorld().spawnFallingBlock(loc, b.getType(), b.getData());
							// The block's type and data were read for the spawn before it is
							// cleared here.
							event.getClickedBlock().setType(Material.AIR);
							gravityclass.addPlayer(event.getPlayer(), block);
							if (!getConfig().getString("pickup-msg").isEmpty()) event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("pickup-msg")));
							cooldowns.put(event.getPlayer(), System.currentTimeMillis() / 1000);
						} else {
							if (!getConfig().getString("cooldown-msg").isEmpty()) event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cooldown-msg")));
						}
					}
				}
			}
			else if (event.getAction().equals(Action.LEFT_CLICK_AIR)) {
				if (gravityclass.isFlyer(event.getPlayer()))
					if (event.getPlayer().hasPermission("GravityGun.throw")) {
						if (!hasCooldown(event.getPlayer())) {
							// The held entity is launched along the look direction at the "power"
							// speed, then released so update no longer pins it in place.
							gravityclass.getEntity(event.getPlayer()).setVelocity(event.getPlayer().getEyeLocation().getDirection().normalize().multiply(getConfig().getDouble("power")));
							gravityclass.removePlayer(event.getPlayer());
							if (!getConfig().getString("throw-msg").isEmpty()) event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("throw-msg")));
							cooldowns.put(event.getPlayer(), System.currentTimeMillis() / 1000);
						} else {
							if (!getConfig().getString("cooldown-msg").isEmpty()) event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cooldown-msg")));
						}
					}
			}
			else if (event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
				if (gravityclass.isFlyer(event.getPlayer()))
					if (event.getPlayer().hasPermission("GravityGun.drop")) {
						if (!hasCooldown(event.getPlayer())) {
							// Dropping only removes the entry, so update stops moving the entity
							// and it is left where it is.
							gravityclass.removePlayer(event.getPlayer());
							if (!getConfig().getString("drop-msg").isEmpty()) event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("drop-msg")));
							cooldowns.put(event.getPlayer(), System.currentTimeMillis() / 1000);
						} else {
							if (!getConfig().getString("cooldown-msg").isEmpty()) event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cooldown-msg")));
						}
					}
			}
		}
	}

	public boolean hasCooldown(Player player) {
		if (!cooldowns.containsKey(player)) return false;
		// Cooldown values below 1 count as 1, and expiry needs strictly more seconds than that.
		// With a cooldown of 3 and an action at second 100, second 103 still blocks and second 104
		// clears the entry.
		if ((System.currentTimeMillis() / 1000) - cooldowns.get(player) > (getConfig().getInt("cooldown") < 1 ? 1 : getConfig().getInt("cooldown"))) {
			cooldowns.remove(player);
			return false;
		}
		return true;
	}

	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		if (gravitygun.isSimilar(event.getPlayer().getItemInHand())) {
			if (!gravityclass.isFlyer(event.getPlayer())) {
				if (event.getPlayer().hasPermission("GravityGun.pickup.mob")) {
					if (!hasCooldown(event.getPlayer())) {
						// Cancelling keeps the entity's normal interaction from also running.
						event.setCancelled(true);
						Location loc = event.getPlayer().getEyeLocation().add(event.getPlayer().getEyeLocation().getDirection().normalize().multiply(getConfig().getDouble("distance")));
						event.getRightClicked().teleport(loc);
						gravityclass.addPlayer(event.getPlayer(), event.getRightClicked());
						cooldowns.put(event.getPlayer(), System.currentTimeMillis() / 1000);
					} else {
						if (!getConfig().getString("cooldown-msg").isEmpty()) event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cooldown-msg")));
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		if (gravityclass.isFlyer(event.getPlayer())) {
			gravityclass.removePlayer(event.getPlayer());
		}
		// Cooldowns are cleared only on quit; the kick and death handlers leave them in place.
		cooldowns.remove(event.getPlayer());
	}

	@EventHandler
	public void onPlayerKick(PlayerKickEvent event) {
		if (gravityclass.isFlyer(event.getPlayer())) {
			gravityclass.removePlayer(event.getPlayer());
		}
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		// The event's entity is the player who died.
		if (gravityclass.isFlyer(event.getEntity())) {
			gravityclass.removePlayer(event.getEntity());
		}
	}

    @EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		// While an entry points to an entity, every damage event against it is cancelled.
		if (gravityclass.isFlying(event.getEntity())) {
			event.setCancelled(true);
		}
	}
	
}
