// Stand-in for the Bukkit API's InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryCloseEvent {
	private final Player player;

	public InventoryCloseEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
