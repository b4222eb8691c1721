// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * A PlayerEvent here, not an entity death event.
 */
public class PlayerDeathEvent extends PlayerEvent {
	public PlayerDeathEvent(Player player) { super(player); }
	public Player getEntity() { return getPlayer(); }
}
