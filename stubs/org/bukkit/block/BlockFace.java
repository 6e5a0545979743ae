// Stand-in for the Bukkit API's BlockFace: the four sides with their x and z offsets.
package org.bukkit.block;

public enum BlockFace {
	NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

	final int x, z;

	BlockFace(int x, int z) {
		this.x = x;
		this.z = z;
	}
}
