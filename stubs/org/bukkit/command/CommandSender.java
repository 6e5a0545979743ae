// Stand-in for the Bukkit API's CommandSender.
package org.bukkit.command;

public interface CommandSender {
	boolean isOp();

	void sendMessage(String message);
}
