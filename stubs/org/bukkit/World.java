// Stand-in for the Bukkit API's World: a name and the blocks set in it, air elsewhere.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<Location, Block> blocks = new HashMap<Location, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		Block block = blocks.get(new Location(this, x, y, z));
		return block != null ? block : new Block(this, x, y, z, Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(new Location(this, x, y, z), new Block(this, x, y, z, type));
	}
}
