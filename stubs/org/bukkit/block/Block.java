// Stand-in for the Bukkit API's Block: a type at a place; a chest block keeps its own inventory,
// and with a chest of its type on a side it is half of a double chest.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private final Material type;
	private final Inventory inventory = new Inventory(27);

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face, 1);
	}

	public Block getRelative(BlockFace face, int distance) {
		return world.getBlockAt(x + face.x * distance, y, z + face.z * distance);
	}

	/** A Chest for a chest or trapped chest, otherwise a state that is not a Chest. */
	public BlockState getState() {
		if (type != Material.CHEST && type != Material.TRAPPED_CHEST) {
			return this::getLocation;
		}
		return new Chest() {
			public Location getLocation() {
				return Block.this.getLocation();
			}

			public Inventory getBlockInventory() {
				return inventory;
			}

			/** A double chest's is a copy of both halves' slots, this half's first. */
			public Inventory getInventory() {
				for (BlockFace face : BlockFace.values()) {
					Block other = getRelative(face);
					if (other.type == type) {
						return new Inventory(inventory, other.inventory);
					}
				}
				return inventory;
			}
		};
	}
}
