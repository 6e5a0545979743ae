// Stand-in for the Bukkit API's Chest state: its block inventory is its own half, its inventory
// the whole chest.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
	Inventory getBlockInventory();

	Inventory getInventory();
}
