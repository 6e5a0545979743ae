// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;
	private final Map<String, Command> commands = new LinkedHashMap<String, Command>();

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
		Map<?, ?> entries = (Map<?, ?>) yaml.getOrDefault("commands", Map.of());
		entries.forEach((name, command) -> commands.put(name.toString(),
				new Command(name.toString(), command == null ? Map.of() : (Map<?, ?>) command)));
	}

	public String getName() {
		// A missing name yields the text "null" here, whereas Bukkit's constructor throws
		// InvalidDescriptionException.
		return String.valueOf(yaml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public Map<String, Command> getCommands() {
		return commands;
	}
}
