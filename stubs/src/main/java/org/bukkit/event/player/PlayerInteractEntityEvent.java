// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.*;

/**
 * Not cancellable here, unlike Bukkit.
 */
public class PlayerInteractEntityEvent extends PlayerEvent {
	final Entity clicked;

	public PlayerInteractEntityEvent(Player player, Entity clicked) {
		super(player);
		this.clicked = clicked;
	}

	public Entity getRightClicked() { return clicked; }
}
