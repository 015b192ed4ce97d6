// Stand-in for the Bukkit API (not the real thing): the base class of a plug-in's main class, set up
// by JavaPluginLoader before the server enables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private ClassLoader classLoader;
	private Logger logger;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private boolean initialized = false;

	final void init(Server server, String name, File dataFolder, ClassLoader classLoader, Collection<?> commandNames) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.classLoader = classLoader;
		this.logger = Logger.getLogger(name);
		for (Object commandName : commandNames) {
			String lowerCaseName = String.valueOf(commandName).toLowerCase();
			commands.put(lowerCaseName, new PluginCommand(lowerCaseName));
		}
		initialized = true;
	}

	@Override
	public void onEnable() { }

	@Override
	public void onDisable() { }

	public final boolean isInitialized() { return initialized; }

	public final File getDataFolder() { return dataFolder; }

	@Override
	public final Server getServer() { return server; }

	@Override
	public final Logger getLogger() { return logger; }

	/** A command that plugin.yml declares, or null. */
	public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

	/** A file packed in the plug-in's jar, or null. */
	public InputStream getResource(String filename) { return classLoader.getResourceAsStream(filename); }

	/** Copies a file packed in the jar into the data folder; an existing file stays unless replace is set. */
	public void saveResource(String resourcePath, boolean replace) {
		File outFile = new File(dataFolder, resourcePath);
		if (outFile.exists() && !replace) return;
		try (InputStream in = getResource(resourcePath)) {
			if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
			outFile.getParentFile().mkdirs();
			Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save " + outFile, e);
		}
	}

	/** Would re-read config.yml for getConfig(), which this stand-in leaves out: no plug-in here has one. */
	public void reloadConfig() { }
}
