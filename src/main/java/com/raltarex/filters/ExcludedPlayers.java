package com.raltarex.filters;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * represents the excluded players, and whether all operators are excluded. 
 */
public class ExcludedPlayers {
    private final boolean excludeAllOperators; 
    /**
     * Names are stored lowercased so lookups ignore case. Duplicate names collapse into one entry.
     */
    private final Set<String> excludedPlayers = new HashSet<String>(); 
    
    // constructor
    public ExcludedPlayers( final boolean excludeAllOperators ){
        this.excludeAllOperators = excludeAllOperators; 
    }
    

    /**
     * add a list of players to the excluded players set. 
     * 
     * @param playersToExclude a list of players to exclude.  
     */
    public void addExcludedPlayers( final List<String> playersToExclude ){
        // A null list or null entry throws NullPointerException. Lowercasing here must match the
        // lookup in isPlayerExcluded.
        for( String playerName : playersToExclude){
            this.excludedPlayers.add( playerName.toLowerCase() ); 
        }
    }
    
    
    /**
     * returns whether a player is excluded
     * @param player the player to test
     * @return whether the player is excluded
     */
    public boolean isPlayerExcluded( final Player player  ){
        // handle the operator case.
        if( excludeAllOperators && player.isOp() ){
            return true; 
        }  
        
        // now check whether the name is in the list
        return this.excludedPlayers.contains( player.getName().toLowerCase()  ) ; 
    }

    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder( "Exclude all Operators: " +
                                this.excludeAllOperators + "\nExcludedPlayers:\n" ) ; 
        
        // HashSet iteration order is unspecified, so the listing order can vary.
        for( String p : this.excludedPlayers  ){
            sb.append( " " + p + "\n");
        }
 
        return sb.toString(); 
    }    
    
}
