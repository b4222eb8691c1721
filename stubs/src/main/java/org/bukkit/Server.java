// Bukkit server stand-in: loads a plugin from its plugin.yml, runs console lines and ticks.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	public final World world = new World();
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public final List<String> console = new ArrayList<>();
	public long tick;
	public JavaPlugin plugin;
	final PluginManager pluginManager = new PluginManager();
	final Map<String, JavaPlugin> commands = new HashMap<>();
	final CommandSender sender = message -> {
		console.add(message);
		System.out.println(message);
	};
	final File folder;

	public Server(File folder) {
		this.folder = folder;
		// Each new server replaces the static one, where Bukkit's setServer refuses a second
		// server.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			try {
				server.console(line);
			} catch (Exception e) {
				System.out.println("Error: " + (e.getCause() == null ? e : e.getCause()));
			}
	}

	public void load(ClassLoader loader) throws Exception {
		JavaPlugin.Description description = new JavaPlugin.Description();
		description.load(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
		plugin.server = this;
		plugin.description = description;
		plugin.dataFolder = new File(folder, "plugins/" + description.getString("name"));
		for (Object command : ((Map<?, ?>) description.getValues(false).get("commands")).keySet()) commands.put(command.toString(), plugin);
		plugin.enabled = true;
		// Bukkit calls onLoad before onEnable; this loader goes straight to onEnable.
		plugin.onEnable();
	}

	public Player getPlayer(UUID id) {
		for (Player player : players.values()) if (player.getUniqueId().equals(id)) return player;
		return null;
	}

	/**
	 * A fixed text instead of a real version string.
	 */
	public String getVersion() { return "stand-in"; }
	public PluginManager getPluginManager() { return pluginManager; }

	public void console(String line) throws Exception {
		String[] a = line.trim().split(" +");
		Player player = players.get(a[0]);
		switch (a[0].matches("tick|list|mob|hurt|disable|/.*") ? a[0] : a[1]) {
		case "tick":
			for (int i = Integer.parseInt(a[1]); i > 0; i--) {
				tick++;
				for (BukkitRunnable task : new ArrayList<>(tasks))
					if (task.cancelled) tasks.remove(task);
					else if (task.next <= tick) {
						task.next = tick + task.period;
						task.run();
					}
				Thread.sleep(50);
			}
			break;
		case "list":
			for (Entity entity : world.getEntities()) System.out.println(entity);
			break;
		case "mob":
			System.out.println(new Entity(new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), 0, 0)).getEntityId());
			break;
		case "hurt":
			EntityDamageEvent damage = new EntityDamageEvent(entity(a[1]));
			pluginManager.callEvent(damage);
			System.out.println("cancelled: " + damage.isCancelled());
			break;
		case "disable":
			pluginManager.disablePlugin(plugin);
			break;
		case "join":
			players.put(a[0], new Player(a[0], new Location(world, 0, 64, 0, 0, 0), Arrays.asList(a).subList(2, a.length)));
			break;
		case "take":
			for (int i = Integer.parseInt(a[3]); i > 0; i--) player.getInventory().addItem(new ItemStack(Material.valueOf(a[2])));
			break;
		case "hold":
			player.held = Integer.parseInt(a[2]);
			break;
		case "click":
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.valueOf(a[2]), player.getItemInHand(), a.length > 3 ? world.getBlockAt(Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5])) : null));
			break;
		case "use":
			pluginManager.callEvent(new PlayerInteractEntityEvent(player, entity(a[2])));
			break;
		case "die":
			pluginManager.callEvent(new PlayerDeathEvent(player));
			break;
		case "quit":
		case "kick":
			// A kick fires only the kick event here; Bukkit follows it with a quit event.
			pluginManager.callEvent(a[1].equals("quit") ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
			players.remove(a[0]);
			player.remove();
			break;
		default:
			if (a[0].startsWith("/")) command(sender, a, 0);
			else if (a[1].startsWith("/")) command(player, a, 1);
			else throw new IllegalArgumentException("Unknown line");
		}
	}

	void command(CommandSender sender, String[] a, int i) {
		JavaPlugin owner = commands.get(a[i].substring(1));
		if (owner == null || !owner.isEnabled()) sender.sendMessage("Unknown command");
		else owner.onCommand(sender, new Command(), a[i].substring(1), Arrays.copyOfRange(a, i + 1, a.length));
	}

	Entity entity(String id) {
		for (Entity entity : world.getEntities()) if (entity.getEntityId() == Integer.parseInt(id)) return entity;
		throw new IllegalArgumentException("No entity " + id);
	}
}
