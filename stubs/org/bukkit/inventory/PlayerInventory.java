// Stand-in for the Bukkit API's PlayerInventory.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(36);
	}
}
