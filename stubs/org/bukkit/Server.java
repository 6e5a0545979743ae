// Stand-in for the server that loads the plug-in, and for the Bukkit API's Server. It reads
// plugin.yml from the class path, enables the plug-in's main class, and reads lines from standard
// input (the table in README.md): players, blocks, commands and events. Each message sent to a
// player or the console is printed as "NAME: text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final CommandSender console;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final PrintStream out;
	private PluginManager pluginManager;
	private JavaPlugin plugin;

	interface Step {
		void run() throws Exception;
	}

	public Server(PrintStream out) {
		this.out = out;
		this.console = new CommandSender() {
			public boolean isOp() {
				return true;
			}

			public void sendMessage(String message) {
				out.println("console: " + ChatColor.stripColor(message));
			}
		};
		Bukkit.server = this;
	}

	public static void main(String[] args) throws IOException {
		new Server(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Enables the plug-in, handles each line until "stop" or the end, then disables it. */
	public void run(BufferedReader in) throws IOException {
		attempt(this::enable);
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			attempt(() -> handle(words));
		}
		attempt(() -> plugin.onDisable());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Null when no block has been set in that world yet. */
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** An exception thrown by the plug-in is printed, and the server goes on. */
	private void attempt(Step step) {
		try {
			step.run();
		} catch (InvocationTargetException e) {
			out.println("Error: " + e.getCause());
		} catch (Exception e) {
			out.println("Error: " + e);
		}
	}

	private void enable() throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		pluginManager = new PluginManager();
		plugin.onEnable();
	}

	private void handle(String[] words) throws Exception {
		switch (words[0]) {
		case "":
			return;
		case "reload":
			plugin.onDisable();
			enable();
			return;
		case "join":
			// Joining adds the player without calling any join event, whereas Bukkit fires
			// PlayerJoinEvent to listeners.
			players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), out));
			return;
		case "set":
			world(words[1]).setType(number(words[2]), number(words[3]), number(words[4]), Material.valueOf(words[5]));
			return;
		case "put":
			((Chest) block(words, 1).getState()).getBlockInventory().addItem(stack(words[5], words[6]));
			return;
		case "give":
			players.get(words[1]).getInventory().addItem(stack(words[2], words[3]));
			return;
		}
		Player player = players.get(words[0]);
		if (words[1].startsWith("/")) {
			command(words[0].equals("console") ? console : player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (words[1].equals("click")) {
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words, 2)));
		} else if (words[1].equals("close")) {
			pluginManager.callEvent(new InventoryCloseEvent(player));
		} else if (words[1].equals("break")) {
			// This BlockBreakEvent has no cancel flag and the block always becomes air afterwards,
			// whereas Bukkit leaves the block in place when a listener cancels the event.
			pluginManager.callEvent(new BlockBreakEvent(block(words, 2)));
			world(words[2]).setType(number(words[3]), number(words[4]), number(words[5]), Material.AIR);
		} else if (words[1].equals("inv")) {
			out.println(player.getName() + " has: " + player.getInventory().toString().replace(System.lineSeparator(), " / "));
		} else {
			out.println("Unknown line: " + String.join(" ", words));
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		for (Command command : plugin.getDescription().getCommands().values()) {
			if (command.matches(label)) {
				command.execute(sender, label, args);
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	private Block block(String[] words, int index) {
		return world(words[index]).getBlockAt(number(words[index + 1]), number(words[index + 2]), number(words[index + 3]));
	}

	private static int number(String word) {
		return Integer.parseInt(word);
	}

	private static ItemStack stack(String material, String amount) {
		ItemStack stack = new ItemStack(Material.valueOf(material));
		stack.setAmount(number(amount));
		return stack;
	}
}
