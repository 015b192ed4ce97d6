package com.raltarex.yasf.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Basic configuration file handler.  It will derive a new config file name, default file name,
 * and configuration object.
 * 
 *
 */
abstract class BaseConfigFile {
    
    private final IMinimalPlugin plugin;
    private final String filename;
    
    private final File configFile;
    
    private final FileConfiguration config;
    // Used to ensure developers initialize before using
    private boolean isInitialized = false;
    
    /** Loads from file config file with the supplied filename. */
    protected BaseConfigFile(IMinimalPlugin plugin, String filename) {
        this(plugin, filename, new YamlConfiguration()); 
    }

    /**
     * Uses the supplied FileConfiguration object instead of a new YamlConfiguration
     * for the config file with the supplied filename.
     * 
     * @param plugin
     * @param filename
     * @param config
     */
    public BaseConfigFile(IMinimalPlugin plugin, String filename, FileConfiguration config) {
        if (plugin == null) throw new IllegalArgumentException("plugin cannot be null");
        // The plugin must already be initialized because its data folder is read just below to fix
        // the config file path.
        if (!plugin.isInitialized()) throw new IllegalArgumentException("plugin must be initiaized");
        
        this.plugin  = plugin;
        this.filename = filename;
        this.config   = config;
        
        configFile = new File(plugin.getDataFolder(), filename);
    }
    
    
    /**
     * Order matters: the bundled copy is written to disk before loading, so a first run loads the
     * defaults from the new file. getFileConfiguration and saveFileConfiguration throw until this
     * has run.
     */
    public void initialize() {
        ensureConfigFileExists();
        loadConfigFile();
        isInitialized = true;
    }
    
    protected FileConfiguration getFileConfiguration() {
        if (! isInitialized) throw new IllegalStateException("ConfigFile must be initialized first.");
        return config;
    }
    
    
    /**
     * Saves the bundled configuration file to the plugin folder if it does not exist yet.
     */
    private void ensureConfigFileExists() {
        if (!configFile.exists()) {
            File parentFile = configFile.getParentFile();
            if (null != parentFile) parentFile.mkdirs();
            
            // Only reached when the file is missing. With replace set to false, an existing file
            // is never overwritten.
            plugin.saveResource(filename, false);
        }
    }
    
    /**
     * Loads the configuration file, falling back to the bundled defaults on failure.
     */
    private void loadConfigFile() {
        
        try {
            config.load(configFile);
            plugin.getLogger().fine("  ==> Loaded " + configFile.getName());
        }
        catch ( Exception e) {
            plugin.getLogger().severe("Can't load/parse " + configFile.getAbsolutePath() + ": " + e.getMessage());
            plugin.getLogger().fine("  ==> Loading defaults.");
            loadDefaultConfigFile();
        }
    }
    
    private void loadDefaultConfigFile() {
        try { config.load(plugin.getResource(filename)); }
        catch (Exception e) {
            // If the defaults fail too, initialize still completes, and readers see whatever the
            // config object holds.
            plugin.getLogger().severe(" ====> !!! Can't load defaults: " + e.getMessage());
        }
    }
    
    public void saveFileConfiguration() {
        if (! isInitialized) throw new IllegalStateException("ConfigFile must be initialized first.");
        
        try {
          // Save errors are only logged, and the caller is not told.
          config.save(configFile);
        }
        catch (Exception ex) {
          plugin.getLogger().severe("Can't save " + configFile.getAbsolutePath() + ": " + ex.getMessage());
        }
        
    }
    
    
    
}
