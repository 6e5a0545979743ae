// Stand-in for the Bukkit API's Chest state; a single chest's inventory is its block inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
	Inventory getBlockInventory();

	default Inventory getInventory() {
		return getBlockInventory();
	}
}
