/*
 * Keeps each player's warning count as a double in warnings.yml under the path warns.<name>, and
 * writes the file to disk after every change. All methods require initialize first, since they go
 * through getFileConfiguration.
 */
package com.raltarex.yasf.config;

import org.bukkit.entity.Player;

/**
 * Tracks player warnings.
 * 
 *
 */
public class WarningsFile extends BaseConfigFile {
    private static final String FILENAME   = "warnings.yml";
    private static final String WARNS_TAG = "warns.";
    
    
    public WarningsFile(IMinimalPlugin plugin) { super(plugin, FILENAME); }
    
    
    public double getPlayerWarnings(Player player) { return getPlayerWarnings(player.getName()); }
    
    public double getPlayerWarnings(String playerName) {
        // Missing entries read as 0.0, and negative stored values are reported as 0.0.
        return Math.max(0.0, getFileConfiguration().getDouble(getPlayerWarnKey(playerName), 0.0 ));
    }
    
    
    
    public double incrementWarnings(Player player, double increment) {
        // The sum is stored unclamped: 2.0 plus an increment of -5.0 stores -3.0, which later
        // reads report as 0.0.
        double numWarns = getPlayerWarnings(player) + increment;
        getFileConfiguration().set(getPlayerWarnKey(player), numWarns);
        saveFileConfiguration();
        
        return numWarns;
    }
    
    
    
    public double setWarnings(Player player, double newWarningsValue) {
        return setWarnings(player.getName(), newWarningsValue);
    }

    public double setWarnings(String playerName, double newWarningsValue) {
        if (newWarningsValue < 0.0) newWarningsValue = 0.0;
        getFileConfiguration().set(getPlayerWarnKey(playerName), newWarningsValue);
        saveFileConfiguration();
        return newWarningsValue;
    }
    
    private String getPlayerWarnKey(Player player) { return getPlayerWarnKey(player.getName()); }
    
    /**
     * Bukkit treats the dot as a path separator, so each player becomes a key under the warns
     * section.
     */
    private String getPlayerWarnKey(String playerName) { return WARNS_TAG + playerName; }
}
