package com.raltarex.yasf;

import com.raltarex.filters.DexSwearingListener;
import com.raltarex.filters.SwearingFilterEnforcer;
import com.raltarex.yasf.config.FiltersConfigFile;
import com.raltarex.yasf.config.IMinimalPlugin;
import com.raltarex.yasf.config.WarningsFile;

import java.io.IOException;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class YASFPlugin extends JavaPlugin implements IMinimalPlugin { 

	// vars
	private FiltersConfigFile filtersFile;
	private WarningsFile warningsFile;
	private Metrics metrics = null; 


	// //////////////////////////////////
	// PUBLIC STUFF
	// //////////////////////////////////

	// disables, reloads the config and re-enables this plugin
	public void resetYasf() {
		this.getServer().getPluginManager().disablePlugin(this);
		this.reloadConfig();
		this.getServer().getPluginManager().enablePlugin(this);
	}


	@Override
	public void onEnable() { 
		// The config files must be loaded before the enforcer is built, because it takes the
		// rules, exceptions and limits from them.
		initializeConfigFiles();
		enableMetrics(); 
		SwearingFilterEnforcer filterEnforcer = new SwearingFilterEnforcer(this, 
                filtersFile.getRulesList(), 
                filtersFile.getInappropriateNamedPlayersBlock().getPlayerNameExceptions(), 
                warningsFile, 
                filtersFile.getMaxWarnings(),
                filtersFile.getExcludedPlayers());
		initializeEventListeners(filterEnforcer);
		initializeCommandExecutors(filterEnforcer);

		getLogger().info("YASF (Yet-Another-Swearing-Filter) Plugin is now Enabled.");
	}





	@Override
	public void onDisable() {
		// Removes every listener this plugin registered, which the reload in resetYasf relies on.
		HandlerList.unregisterAll(this); 
		getLogger().info("YASF (Yet-Another-Swearing-Filter) Plugin is now Disabled.");
	}


	// //////////////////////////////////
	// PRIVATE STUFF
	// //////////////////////////////////

	// NOTE: ALL CONFIG FILES FOR THIS PLUGIN SHOULD BE INITIALIZED HERE:
	private void initializeConfigFiles() {
		filtersFile = new FiltersConfigFile(this);
		warningsFile = new WarningsFile(this);
		resetConfigFiles();
	}


	/**
	 * initialize runs before load, so load reads a file that is already set up.
	 */
	private void resetConfigFiles() {
		if (filtersFile != null) {
			filtersFile.initialize(); 
			filtersFile.load();
		}

		if (warningsFile != null) {
			warningsFile.initialize();
		}
	}


	/**
	 * If Metrics fails to start, the error is ignored and the plugin still enables. The null check
	 * skips creating it again on a later enable.
	 */
	private void enableMetrics() {
		try {
			if (metrics == null) {
				metrics = new Metrics(this);
			}
		} catch (IOException e) {
		}

		if (metrics != null) {
			metrics.start();
		}
	}


	private void initializeEventListeners(SwearingFilterEnforcer filterEnforcer) {
		assert filtersFile != null; // NOTE: filtersFile should not be null at this point in execution

		// initialize the swearing message/player listener
		getServer().getPluginManager().registerEvents(new DexSwearingListener(this, filterEnforcer), this);

		// initialize the player filter listener (e.g., checking for bad names)
		getServer().getPluginManager().registerEvents(new YASFLoginListener(this, filterEnforcer, filtersFile.getInappropriateNamedPlayersBlock()), this);
	}


	private void initializeCommandExecutors(SwearingFilterEnforcer filterEnforcer) {
		assert filtersFile != null; // NOTE: filtersFile should not be null at this point in execution
		assert warningsFile != null; // NOTE: warningsFile should not be null at this point in execution
		getCommand("yasf").setExecutor(new YASFCommandExecutor(this, filterEnforcer, warningsFile, filtersFile.getMaxWarnings()));
	}

}
