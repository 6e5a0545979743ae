// Stand-in for the Bukkit API's FileConfiguration on SnakeYAML: top-level keys, defaults and
// copyDefaults (its options() returns the configuration itself).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/** A new list: the file's, else the defaults', else empty. */
	public List<String> getStringList(String path) {
		// Paths are whole top-level keys here, whereas Bukkit splits a path at dots into nested
		// sections.
		Object value = values.containsKey(path) || defaults == null ? values.get(path) : defaults.values.get(path);
		List<String> list = new ArrayList<String>();
		if (value instanceof List<?> items) {
			items.forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	public void set(String path, Object value) {
		values.put(path, value instanceof List<?> list ? new ArrayList<Object>(list) : value);
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			defaults.values.forEach(values::putIfAbsent);
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(values));
	}
}
