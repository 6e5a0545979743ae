// Stand-in for the Bukkit API's YamlConfiguration: loads a YAML file or stream.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		Map<String, Object> loaded = new Yaml().load(in);
		if (loaded != null) {
			config.values.putAll(loaded);
		}
		return config;
	}
}
