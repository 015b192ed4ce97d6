// Stand-in for the Bukkit API (not the real thing): a configuration kept in a YAML file, read and
// written by SnakeYAML.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	protected Map<String, Object> loadFromString(String contents) {
		Map<String, Object> root = new Yaml().load(contents);
		return root == null ? new LinkedHashMap<>() : root;
	}

	@Override
	protected String saveToString(Map<String, Object> root) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}
}
