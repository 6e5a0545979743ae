// Stand-in for the Bukkit API's static access to the running server (here org.bukkit.Server).
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
}
