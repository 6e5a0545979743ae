// Stand-in for the Bukkit API's Player: prints what is sent or shown to it, and where it is
// teleported.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, boolean op, PrintStream out) {
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void sendMessage(String message) {
		out.println(name + ": " + ChatColor.stripColor(message));
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		out.println(name + " sees: " + inventory);
	}

	/**
	 * Nothing moves here; Bukkit's teleport changes the player's location and returns whether it
	 * succeeded.
	 */
	public void teleport(Location location) {
		out.println(name + " stands at " + location);
	}
}
