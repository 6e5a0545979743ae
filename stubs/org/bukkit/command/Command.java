// Stand-in for the Bukkit API's plug-in command: one command of plugin.yml and its executor.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public class Command {
	private final String name;
	private final String usage;
	private final List<?> aliases;
	private CommandExecutor executor;

	public Command(String name, Map<?, ?> yaml) {
		this.name = name;
		this.usage = yaml.containsKey("usage") ? yaml.get("usage").toString() : "";
		this.aliases = yaml.containsKey("aliases") ? (List<?>) yaml.get("aliases") : List.of();
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean matches(String label) {
		return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(alias -> label.equalsIgnoreCase(alias.toString()));
	}

	/** Runs the executor; when it returns false, the sender is shown the usage, as a server does. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor.onCommand(sender, this, label, args)) {
			return true;
		}
		if (!usage.isEmpty()) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return false;
	}
}
