/*
 * Drives the GravityGun plugin end to end: each test builds a Server on a temporary folder, loads
 * the plugin from the test class loader and feeds it console lines that join players, run
 * commands, click, use entities and advance ticks. Assertions then read Main's static fields, the
 * world, player messages and files under plugins/GravityGun. Entity ids count up per world in
 * creation order, so the order of join and mob lines fixes the ids that use lines must name.
 */
package me.au2001.GravityGun;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * Appended to a name, it forms a join line that grants the four GravityGun permissions, as in
	 * "alice" + ALL.
	 */
	static final String ALL = " join GravityGun.pickup.block GravityGun.pickup.mob GravityGun.throw GravityGun.drop";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;

	void start(String... lines) throws Exception {
		// Each start builds a new Server on the same folder, so a later start acts as a restart
		// that keeps the saved files.
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
		run(lines);
	}

	void run(String... lines) throws Exception {
		for (String line : lines) server.console(line);
	}

	File data(String name) { return new File(folder.getRoot(), "plugins/GravityGun/" + name); }
	Player player(String name) { return server.players.get(name); }
	boolean flyer(String name) { return Main.gravityclass.isFlyer(player(name)); }
	String held(String name) { return Main.gravityclass.getEntity(player(name)).toString(); }
	String said(String name) { return player(name).messages.toString(); }

	void pickUp() throws Exception {
		// Alice becomes entity 1 with the gun in slot 0 and the mob becomes entity 2; the click
		// picks up the grass block at 2 63 3.
		start("alice" + ALL, "alice /gravitygun", "mob 0 64 9", "alice click RIGHT_CLICK_BLOCK 2 63 3");
	}

	@Test
	public void enableSavesConfigAndBuildsGun() throws Exception {
		start();
		assertTrue(data("config.yml").isFile());
		// The meta is edited in place, which works because the stub's getItemMeta returns the
		// stack's own meta.
		ItemStack gun = new ItemStack(Material.BLAZE_ROD);
		gun.getItemMeta().setDisplayName("\u00a76Gravity Gun");
		gun.getItemMeta().setLore(Arrays.asList("\u00a77Picks up blocks and mobs"));
		gun.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
		assertTrue(gun.isSimilar(Main.gravitygun));
	}

	@Test
	public void unknownTypeIsReported() throws Exception {
		data("").mkdirs();
		Files.write(data("config.yml").toPath(), "type: nothing".getBytes());
		start();
		assertTrue(new String(Files.readAllBytes(data("error.log").toPath())).contains("GravityGun ERROR REPORT"));
		assertFalse(server.plugin.isEnabled());
	}

	@Test
	public void commandGivesGun() throws Exception {
		// The dirt bo takes fills slot 0, so bo's gun goes to slot 1, while ev's 36 dirt fill
		// every slot.
		start("/gravitygun", "al join", "al /gravitygun", "bo join", "bo take DIRT 1", "bo /gravitygun", "ev join", "ev take DIRT 36", "ev /gravitygun");
		assertEquals("[You must be a player to use this command!]", server.console.toString());
		assertSame(Main.gravitygun, player("al").getItemInHand());
		assertSame(Main.gravitygun, player("bo").getInventory().items[1]);
		assertEquals("[\u00a7cYour inventory is full! Clear some space to get the gun.]", said("ev"));
	}

	@Test
	public void pickUpBlockAndCarryWhileGunHeld() throws Exception {
		pickUp();
		assertEquals(Material.AIR, server.world.getBlockAt(2, 63, 3).getType());
		// Eye height gives y = 64 + 1.62 = 65.62; after 20 ticks the carried block is entity 4,
		// not 3.
		assertTrue(held("alice").startsWith("3 FallingBlock at 0.00 65.62 5.00"));
		assertEquals("[\u00a7aPicked up!]", said("alice"));
		run("tick 20");
		assertEquals("4 FallingBlock at 0.00 65.62 3.00 moving 0.00 0.10 0.00 of GRASS", held("alice"));
		// Switching to empty slot 1 ends the carry within one tick.
		run("alice hold 1", "tick 1");
		assertFalse(flyer("alice"));
	}

	@Test
	public void pickUpMobThatTakesNoDamageUntilGone() throws Exception {
		start("alice" + ALL, "alice /gravitygun", "mob 0 64 9", "alice use 2");
		assertEquals("2 Entity at 0.00 65.62 3.00 moving 0.00 0.00 0.00", held("alice"));
		EntityDamageEvent mob = new EntityDamageEvent(server.world.getEntities().get(1)), free = new EntityDamageEvent(player("alice"));
		server.getPluginManager().callEvent(mob);
		server.getPluginManager().callEvent(free);
		assertTrue(mob.isCancelled() && !free.isCancelled());
		server.world.getEntities().get(1).remove();
		run("tick 20");
		assertFalse(flyer("alice"));
	}

	@Test
	public void throwOnlyAfterCooldown() throws Exception {
		pickUp();
		run("alice click LEFT_CLICK_AIR");
		((Main) server.plugin).cooldowns.put(player("alice"), 0L);
		run("alice click LEFT_CLICK_AIR");
		assertFalse(flyer("alice"));
		// Index 2 is the thrown block; yaw and pitch of 0 face +z, so only z moves.
		assertTrue(server.world.getEntities().get(2).toString().endsWith("moving 0.00 0.00 2.00 of GRASS"));
		assertEquals("[\u00a7aPicked up!, \u00a7cThe gun is cooling down., \u00a7aThrown!]", said("alice"));
	}

	@Test
	public void quitKickAndDeathRelease() throws Exception {
		start("mob 0 64 9");
		for (String end : new String[] { "quit", "kick", "die" }) {
			run(end + ALL, end + " /gravitygun", end + " use 1");
			// Taken before the end line runs, since quit and kick remove the name from
			// server.players.
			Player player = player(end);
			assertTrue(flyer(end));
			run(end + " " + end);
			assertFalse(Main.gravityclass.isFlyer(player));
		}
	}

	@Test
	public void needsPermissionAndGunInHand() throws Exception {
		start("alice join", "alice /gravitygun", "bob" + ALL, "bob /gravitygun", "bob hold 1", "mob 0 64 9");
		// alice lacks the permissions and bob holds empty slot 1; the mob is entity 3, after the
		// two players.
		run("alice click RIGHT_CLICK_BLOCK 2 63 3", "alice use 3", "bob click RIGHT_CLICK_BLOCK 2 63 3", "bob use 3");
		assertFalse(flyer("alice") || flyer("bob"));
	}

	@Test
	public void dropSavesWhatIsStillHeldForRestart() throws Exception {
		pickUp();
		run("bob" + ALL, "bob /gravitygun", "bob use 2", "alice click RIGHT_CLICK_AIR");
		((Main) server.plugin).cooldowns.clear();
		run("alice click RIGHT_CLICK_AIR");
		assertEquals("[\u00a7aPicked up!, \u00a7cThe gun is cooling down., \u00a7aDropped!]", said("alice"));
		// bob joins before the mob, so the mob is again entity 2, the id bob held before the
		// restart.
		start("bob join", "mob 0 64 9", "bob /gravitygun", "tick 20");
		assertEquals("2 Entity at 0.00 65.62 3.00 moving 0.00 0.10 0.00", held("bob"));
		start("tick 20");
		assertEquals("{}\n", new String(Files.readAllBytes(data("players.yml").toPath())));
	}

	@Test
	public void disableCancelsTickTask() throws Exception {
		// disable only clears the enabled flag, so any task the plugin scheduled must cancel
		// itself during the ticks for the list to end empty.
		start("disable", "tick 21");
		assertTrue(server.tasks.isEmpty());
	}
}
