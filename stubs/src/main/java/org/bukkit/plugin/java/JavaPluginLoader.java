// Stand-in for the Bukkit API (not the real thing): loads a plug-in the way a server does, from the
// plugin.yml in its jar (or folder of classes).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {

	/** Creates the plug-in's main class and gives it the server, a logger, the data folder pluginsFolder/name and its commands. */
	public JavaPlugin loadPlugin(File file, File pluginsFolder, Server server) throws IOException, ReflectiveOperationException {
		URLClassLoader classLoader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL descriptionFile = classLoader.findResource("plugin.yml");
		if (descriptionFile == null) throw new FileNotFoundException("No plugin.yml in " + file);
		Map<String, Object> description;
		try (InputStream in = descriptionFile.openStream()) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		Class<?> mainClass = classLoader.loadClass(String.valueOf(description.get("main")));
		JavaPlugin plugin = (JavaPlugin) mainClass.getDeclaredConstructor().newInstance();
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		plugin.init(server, name, new File(pluginsFolder, name), classLoader, commands == null ? List.of() : commands.keySet());
		return plugin;
	}
}
