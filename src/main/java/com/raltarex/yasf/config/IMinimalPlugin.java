package com.raltarex.yasf.config;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Minimal subset of plugin functionality needed by the configuration files.
 * 
 *
 */
public interface IMinimalPlugin {
    File getDataFolder();
    
    /**
     * BaseConfigFile's constructor rejects a plugin that returns false.
     */
    boolean isInitialized();
    
    InputStream getResource(String filename);
    
    void saveResource(String resourcePath, boolean replace);
    
    Logger getLogger();
}
