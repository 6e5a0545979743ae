// Stand-in for the Bukkit API's Material: a few items and blocks with their numeric item IDs.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), TNT(46), CHEST(54), DIAMOND_BLOCK(57), TRAPPED_CHEST(146), DIAMOND(264),
	IRON_INGOT(265), GOLD_INGOT(266), WRITTEN_BOOK(387);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** Null when no material has the ID. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
