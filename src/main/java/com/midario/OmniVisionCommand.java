/*
 * Handles the OmniVision operator command, with the first argument choosing a subcommand. The scan
 * path walks every stored chest location in OmniVision.chests, totals the items that match each
 * configured limit, and prints the flagged chests eight lines at a time. Scan output is kept per
 * sender in results, so the page subcommand can show later pages. The tp, locate and open
 * subcommands treat a chest number as an index into OmniVision.chests. The players subcommand
 * turns the saved Players log into a written book for the caller.
 */
package com.midario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class OmniVisionCommand implements CommandExecutor {

	/**
	 * Holds the last non-empty scan output for each sender, one formatted line per flagged chest.
	 * The next non-empty scan replaces it, and the page subcommand reads it.
	 */
	public static HashMap<CommandSender, List<String>> results = new HashMap<CommandSender, List<String>>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-ops get no reply; returning true stops Bukkit from also printing the usage text, as
		// each handled subcommand does.
		if (!sender.isOp()) {
			return true;
		}
		// "sc" is checked before the switch on argument count, so "/ov sc 3" also runs a full scan
		// and ignores the extra argument.
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("sc")) {
				scan(sender);
				return true;
			}
		}
		if (args.length == 0) {
			// With no arguments only the "scan" label does anything; any other label falls through
			// to return false.
			if (label.equalsIgnoreCase("scan")) {
				scan(sender);
				return true;
			}
		} else if (args.length == 1) {

			if (args[0].equalsIgnoreCase("version")) {
				sender.sendMessage(ChatColor.GOLD + "Plugin Version: " + ChatColor.AQUA
						+ OmniVision.getInstance().getDescription().getVersion());
				return true;
			} else if (args[0].equalsIgnoreCase("reload")) {
				OmniVision.getInstance().reloadConfig();
				OmniVision.getInstance().loadConfig();
				sender.sendMessage("Config Reloaded");
				return true;
			} else if (args[0].equalsIgnoreCase("players")) {
				ItemStack stack = new ItemStack(Material.WRITTEN_BOOK);
				BookMeta meta = (BookMeta) stack.getItemMeta();
				String page = "";
				// num counts lines on the current page. The first page gets five entries and later
				// pages four, because num restarts at 0 and is then incremented. With nine entries
				// the pages hold 5 and 4 lines, and the final add appends an empty page.
				int num = 0;
				List<String> list = new CopyOnWriteArrayList<String>();
				for (String s : OmniVision.getInstance().getPlayersConfig().getStringList("Players")) {
					page += s + System.getProperty("line.separator");
					if (num >= 4) {
						num = 0;
						list.add(page);
						page = "";
					}
					num++;
				}
				list.add(page);
				meta.setPages(list);
				meta.setDisplayName("LogBook");
				stack.setItemMeta(meta);
				// The book is built for any sender but only handed to players; a console sender
				// gets nothing and no message.
				if (sender instanceof Player) {
					((Player) sender).getInventory().addItem(stack);

				}
				return true;

			} else if (args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(ChatColor.GOLD + "==============[OmniVision]==============");
				sender.sendMessage(ChatColor.GOLD + "Search all server chests: " + ChatColor.AQUA + "/ov sc [page#]");
				sender.sendMessage(ChatColor.GOLD + "Reload config (limits): " + ChatColor.AQUA + "/ov reload");
				sender.sendMessage(ChatColor.GOLD + "Open a chest: " + ChatColor.AQUA + "/ov open [chest#]");
				sender.sendMessage(ChatColor.GOLD + "Teleport to a chest: " + ChatColor.AQUA + "/ov tp [chest#]");
				sender.sendMessage(ChatColor.GOLD + "Locate a chest: " + ChatColor.AQUA + "/ov locate [chest#]");
				sender.sendMessage(ChatColor.GOLD + "Plugin Version: " + ChatColor.AQUA + "/ov version");
				return true;
			}
		} else if (args.length == 2) {
			if (args[0].equalsIgnoreCase("tp")) {

				try {
					// A parse failure and an out-of-range index both land in the catch below, so
					// "tp -1" or "tp 99" reports an invalid ID.
					Block block = OmniVision.chests.get(Integer.parseInt(args[1])).getBlock();

					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.GOLD + "[OmniVision] Only players can teleport to chests!");
					} else if (tpPlayer(sender, block)) {
						sender.sendMessage(ChatColor.GOLD + "[OmniVision] Teleported to Chest#" + args[1]);
					} else {
						sender.sendMessage(ChatColor.GOLD + "[OmniVision] Chest is hidden in a wall or the ground: Open it remotely or locate it.");
					}
				} catch (NumberFormatException | IndexOutOfBoundsException e) {
					sender.sendMessage(ChatColor.GOLD + "[OmniVision] Please enter a valid chest ID#");
				}
				return true;
			} else if (args[0].equalsIgnoreCase("locate")) {
				try {
					// Any failure here, including a bad number or an out-of-range index, reports
					// an invalid ID through the broad catch.
					Location location = OmniVision.chests.get(Integer.parseInt(args[1]));

					sender.sendMessage(ChatColor.GOLD + "[OmniVision] Chest#" + args[1] + ": " + location.getWorld().getName().replace(".", "(dot)") + "," + location.getBlockX()
							+ "," + location.getBlockY() + "," + location.getBlockZ());
				} catch (Exception e) {
					sender.sendMessage(ChatColor.GOLD + "[OmniVision] Please enter a valid chest ID#");
				}
				return true;
			} else if (args[0].equalsIgnoreCase("open")) {
				try {
					Location location = OmniVision.chests.get(Integer.parseInt(args[1]));

					// If the stored location no longer holds a chest, this cast throws and the
					// catch reports an invalid ID.
					Chest chest = (Chest) location.getBlock().getState();

					if (sender instanceof Player) {
						((Player) sender).openInventory(chest.getInventory());
					} else {
						sender.sendMessage(ChatColor.GOLD + "[OmniVision] Only players can open chests!");
					}
				} catch (Exception e) {
					sender.sendMessage(ChatColor.GOLD + "[OmniVision] Please enter a valid chest ID#");
				}
				return true;
			} else if (args[0].equalsIgnoreCase("page")) {
				if (!results.containsKey(sender)) {
					sender.sendMessage(ChatColor.GOLD + "[OmniVision] No pages available");
					return false;
				}
				List<String> strings = results.get(sender);

				int pageIndex;
				try {
					pageIndex = Integer.parseInt(args[1]) - 1;
				} catch (NumberFormatException e) {
					sender.sendMessage(ChatColor.GOLD + "[OmniVision] Please enter a valid page#");
					return true;
				}
				int start = pageIndex * 8;
				int stop = (pageIndex + 1) * 8;
				// The total page count rounds up: 17 lines give (16 / 8) + 1 = 3, and an empty
				// list still reports 1.
				sender.sendMessage(ChatColor.GOLD + "==" + ChatColor.AQUA + "Results (" + (pageIndex + 1) + "/"
						+ ((strings.size() - 1) / 8 + 1) + ")" + ChatColor.GOLD + "==");
				// Page 0 or a negative page makes start negative, and a page past the end makes
				// start too large; both print "No results" after the header.
				if (start >= 0 && strings.size() > start) {
					if (strings.size() > stop) {

						for (String s : strings.subList(start, stop)) {
							sender.sendMessage(s);
						}
					} else {
						for (String s : strings.subList(start, strings.size())) {
							sender.sendMessage(s);
						}
					}

				} else {
					sender.sendMessage(ChatColor.RED + "No results");
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries the four horizontal neighbours in blockfaces order and teleports the player to the
	 * first one that is air. It returns false when all four are not air, and the caller then shows
	 * the hidden-chest message. The caller has already checked that the sender is a Player.
	 */
	private boolean tpPlayer(CommandSender sender, Block block) {
		for (BlockFace face : OmniVisionListener.blockfaces) {

			if (block.getRelative(face).getType().equals(Material.AIR)) {
				((Player) sender).teleport(block.getRelative(face).getLocation());

				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the sender's results from scratch in four steps. It validates the stored locations,
	 * totals matching items per limit in each chest, formats one line per flagged chest and prints
	 * the first page. onCommand does not use this return value and returns true itself.
	 */
	public boolean scan(CommandSender sender) {

		HashMap<Integer, List<ItemStack>> messages = new HashMap<Integer, List<ItemStack>>();
		CopyOnWriteArrayList<Chest> chests = new CopyOnWriteArrayList<Chest>();

		CopyOnWriteArrayList<String> strings = new CopyOnWriteArrayList<String>();

		long start = System.currentTimeMillis();
		sender.sendMessage(ChatColor.GOLD + "[OmniVision] Please Wait...");

		for (Location loc : OmniVision.chests) {
			// A location whose block is no longer a chest or trapped chest is dropped from
			// OmniVision.chests, so later scans and chest numbers skip it.
			if (loc.getBlock().getType() == Material.CHEST || loc.getBlock().getType() == Material.TRAPPED_CHEST) {
				chests.add((Chest) loc.getBlock().getState());
			} else {

				OmniVision.chests.remove(loc);

				System.out.println("[OmniVision] Removed a chest, as it was no longer a chest");
			}
		}
		for (Chest chest : chests) {

			for (ItemStack limit : OmniVision.limits) {

				int total = 0;

				for (ItemStack item : chest.getInventory().getContents()) {
					if (item == null) {
						continue;
					}
					// isSimilar ignores stack size, so stacks of any amount count toward the
					// limit. For a limit of 64 diamonds, stacks of 40 and 30 give a total of 70,
					// which is flagged and recorded as a copy with amount 70.
					if (limit.isSimilar(item)) {

						total += item.getAmount();
					}
				}
				if (total >= limit.getAmount()) {
					// The chest number is the chest's position in this scan's local list. One
					// chest can collect several flagged limits under that number.
					int cnum = chests.indexOf(chest);
					ItemStack copy = limit.clone();

					copy.setAmount(total);
					if (messages.containsKey(cnum)) {
						messages.get(cnum).add(copy);

						continue;
					}

					ArrayList<ItemStack> array = new ArrayList<ItemStack>();

					array.add(copy);
					messages.put(cnum, array);

				}

			}

		}
		sender.sendMessage(ChatColor.GOLD + "[OmniVision] Search Complete, refining raw data... ("
				+ (System.currentTimeMillis() - start) + "ms)");
		// messages has one entry per flagged chest, so this page count matches the number of
		// result lines built below.
		sender.sendMessage(ChatColor.GOLD + "==" + ChatColor.AQUA + "Results (1/" + ((messages.size() - 1) / 8 + 1)
				+ ")" + ChatColor.GOLD + "==");
		// Lines come out in the HashMap's key iteration order, not sorted by chest number.
		for (Integer num : messages.keySet()) {
			String toAdd = ChatColor.GOLD + "Chest #" + num + ": ";
			for (ItemStack stack : messages.get(num)) {
				String name = stack.getType().toString().replace("_", " ");
				// A display name on the limit item replaces the type name; without one,
				// DIAMOND_SWORD is shown as "DIAMOND SWORD".
				if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName()) {
					name = stack.getItemMeta().getDisplayName();
				}
				toAdd += ChatColor.AQUA + name + "x" + stack.getAmount() + " ";
			}
			strings.add(toAdd);
		}

		if (strings.size() > 0) {
			// An empty scan leaves the previous results in place.
			results.put(sender, strings);
			if (strings.size() > 8) {

				for (String s : strings.subList(0, 8)) {
					sender.sendMessage(s);
				}
			} else {
				for (String s : strings.subList(0, strings.size())) {
					sender.sendMessage(s);
				}
			}
		} else {

			sender.sendMessage(ChatColor.RED + "No results");
		}
		return false;
	}
}
