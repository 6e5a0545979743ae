/*
 * Watches player actions for items held over the configured limits. Right-clicking a chest totals
 * its contents against each limit, adds the chest to OmniVision.chests, alerts online operators
 * and appends an entry to the saved Players log. A chest that no longer qualifies is dropped from
 * the list, along with a neighbouring chest of the same type. Closing any inventory checks a
 * non-operator's own inventory the same way, and breaking a chest removes its location.
 */
package com.midario;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class OmniVisionListener implements Listener {

	Logger logger;

	public OmniVisionListener(Logger logger) {
		this.logger = logger;
	}

	@EventHandler
	public void onChestOpen(PlayerInteractEvent event) {
		if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			Block block = event.getClickedBlock();
			String infringments = "";
			if (block.getType().equals(Material.CHEST) || block.getType().equals(Material.TRAPPED_CHEST)) {

				Block doubleChest = getDouble(block);

				Chest chest = (Chest) block.getState();

				// The chest stays tracked when ItemUtilities.hasLimitedItem reports true.
				// Otherwise this block and the neighbour found by getDouble are dropped from
				// tracking.
				if (ItemUtilities.hasLimitedItem(chest.getInventory())) {

					// Checking first keeps each location in the list only once. Its index then
					// serves as the chest number in alerts and in the command's tp, locate and
					// open subcommands.
					if (!OmniVision.chests.contains(block.getLocation())) {
						OmniVision.chests.add(block.getLocation());
					}
					int cnum = OmniVision.chests.indexOf(chest.getLocation());
					for (ItemStack limit : OmniVision.limits) {
						int total = 0;

						for (ItemStack item : chest.getInventory().getContents()) {
							if (item == null) {
								continue;
							}

							if (limit.isSimilar(item)) {
								total += item.getAmount();
							}
						}
						if (total >= limit.getAmount()) {
							String name = limit.getType().toString().replace("_", " ");
							if (limit.hasItemMeta() && limit.getItemMeta().hasDisplayName()) {

								name = limit.getItemMeta().getDisplayName();
							}
							infringments += name + "x" + total + " ";
						}
					}
					// When no limit is reached, the method returns before alerting or logging, but
					// the location stays registered.
					if (infringments.isEmpty()) {
						return;
					}
					for (Player p : Bukkit.getOnlinePlayers()) {
						if (p.isOp()) {
							p.sendMessage(ChatColor.GOLD + "[OmniVision] Chest#" + cnum + ChatColor.AQUA + " is infringing: "
									+ infringments);
						}
					}

					List<String> list = OmniVision.getInstance().getPlayersConfig().getStringList("Players");

					// Each alert also becomes a line in the Players list, which the players
					// subcommand turns into a book. The whole list is read, extended and written
					// back before saving.
					list.add("[2-5] " + event.getPlayer().getName() + " is infringing: " + infringments);

					OmniVision.getInstance().getPlayersConfig().set("Players", list);

					OmniVision.getInstance().savePlayersConfig();
				} else {
					if (OmniVision.chests.contains(block.getLocation())) {
						OmniVision.chests.remove(block.getLocation());
					}
					if (doubleChest != null) {

						if (OmniVision.chests.contains(doubleChest.getLocation())) {
							OmniVision.chests.remove(doubleChest.getLocation());
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (event.getPlayer().isOp()) {
			return;
		}
		String infringments = "";
		PlayerInventory inventory = event.getPlayer().getInventory();
		for (ItemStack limit : OmniVision.limits) {
			// containsAtLeast skips limits the player is under, and the loop below then recounts
			// the exact total for the message.
			if (inventory.containsAtLeast(limit, limit.getAmount())) {
				int total = 0;
				for (ItemStack item : inventory.getContents()) {
					if (item == null) {
						continue;
					}

					// Setting the clone's amount to the limit's makes equals ignore stack size.
					// For a limit of 16 ender pearls, stacks of 16 and 10 give a total of 26.
					ItemStack clone = item.clone();
					clone.setAmount(limit.getAmount());
					if (clone.equals(limit)) {
						total += item.getAmount();
					}

				}
				// Unlike chest alerts, this line uses the raw type name and ignores display names.
				infringments += limit.getType().toString() + "x" + total + " ";
			}
		}
		if (infringments.isEmpty()) {
			return;
		}

		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.isOp()) {
				p.sendMessage(ChatColor.GOLD + "[OmniVision] " + ((Player) event.getPlayer()).getDisplayName() + ChatColor.AQUA
						+ " is infringing: " + infringments);
			}
		}

		List<String> list = OmniVision.getInstance().getPlayersConfig().getStringList("Players");

		list.add("[2-5] " + event.getPlayer().getName() + " is infringing: " + infringments);

		OmniVision.getInstance().getPlayersConfig().set("Players", list);

		OmniVision.getInstance().savePlayersConfig();
	}

	// Returns the chest next to the block on the first listed face that has one, or null
	public static Block getDouble(Block block) {
		for (BlockFace face : blockfaces) {
			// Only a chest of the block's own type matches.
			if (block.getRelative(face, 1).getType() == block.getType()) {
				return block.getRelative(face, 1);

			}
		}
		return null;
	}

	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		if (block.getType().equals(Material.CHEST) || block.getType().equals(Material.TRAPPED_CHEST)) {
			// Only the broken block's own location is removed, and removing a location that is not
			// in the list changes nothing.
			OmniVision.chests.remove(block.getLocation());
		}

	}

	/**
	 * The order matters: tpPlayer uses the first air face, and getDouble the first chest of
	 * the same type.
	 */
	public static final BlockFace[] blockfaces = new BlockFace[] { BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH,
			BlockFace.WEST };

}
