package com.midario;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Reads limits from config.yml and finds limited items in inventories.
 *
 */
public class ItemUtilities {

	/**
	 * Builds a limit from one "ID:AMOUNT" entry of the limits list, e.g. "264:32" for 32 diamonds.
	 * The amount is the threshold. A non-numeric or unknown ID throws NumberFormatException.
	 */
	public static ItemStack itemFromConfig(String id) {
		String[] parts = id.split(":");
		Material material = Material.getMaterial(Integer.parseInt(parts[0].trim()));
		if (material == null) {
			throw new NumberFormatException("Unknown item ID: " + parts[0]);
		}
		ItemStack limit = new ItemStackComparable();
		limit.setType(material);
		limit.setAmount(Integer.parseInt(parts[1].trim()));
		return limit;
	}

	/**
	 * True when the inventory holds any limited item, whatever its amount.
	 */
	public static boolean hasLimitedItem(Inventory inventory) {
		for (ItemStack item : inventory.getContents()) {
			for (ItemStack limit : OmniVision.limits) {
				// ItemStackComparable's equals ignores the amount.
				if (item != null && limit.equals(item)) {
					return true;
				}
			}
		}
		return false;
	}
}
