// Stand-in for the Bukkit API's JavaPlugin: the plug-in's server, description, data folder,
// config.yml and resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		// This is fixed to plugins/<name> under the working directory, whereas Bukkit uses a
		// folder beside the plug-in's jar.
		return new File("plugins", description.getName());
	}

	/** config.yml, read once and kept, with the jar's config.yml as defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		try (InputStream defaults = getResource("config.yml")) {
			if (defaults != null) {
				config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
			}
		} catch (IOException e) {
			getLogger().severe("Could not close the jar's config.yml: " + e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			getLogger().severe("Could not save config.yml: " + e);
		}
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public Logger getLogger() {
		// This is a plain logger named after the plug-in, whereas Bukkit returns a PluginLogger
		// that prefixes each message.
		return Logger.getLogger(description.getName());
	}

	public Command getCommand(String name) {
		return description.getCommands().get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
