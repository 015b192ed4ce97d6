package com.raltarex.filters;

import org.bukkit.entity.Player;

/**
 * wrapper for the configured command 
 */
public class CustomCommand {
    private final String rawCommand; 
    
    
    public CustomCommand( final String rawCommand){
        this.rawCommand = rawCommand; 
    }
    
    
    /**
     * A null player returns the raw text with the token left in place. Both replaceAll arguments
     * are read as regex syntax.
     */
    public String getCommandString(final Player player){
        if (player == null){
            return this.rawCommand; 
        }
        
        // replace the <player> token with the players name 
        return this.rawCommand.replaceAll("<player>", player.getName()); 
    }
    
}
