/*
 * Holds whether players with inappropriate names are to be blocked, plus the names exempt from
 * that rule. FiltersConfigFile builds it from blockplayers and blockplayers_exceptions. Exemption
 * checks scan the list case-insensitively.
 */
package com.raltarex.yasf.config;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public class InappropriateNamedPlayersBlock {
    private static final List<String> EMPTY_LIST = Collections.emptyList();

    private final boolean blockPlayersWithInappropriateNames;
    private final List<String> blockedPlayerNamesExceptions;
    
    public InappropriateNamedPlayersBlock(boolean blockPlayersWithInappropriateNames) {
        this(blockPlayersWithInappropriateNames, EMPTY_LIST);
    }

    public InappropriateNamedPlayersBlock(boolean blockPlayersWithInappropriateNames, 
            List<String> blockedPlayersExceptions) {
        // The list is kept by reference, not copied. The null check only runs when assertions are
        // enabled.
        assert (null != blockedPlayersExceptions);
        
        this.blockPlayersWithInappropriateNames = blockPlayersWithInappropriateNames;
        this.blockedPlayerNamesExceptions = blockedPlayersExceptions;
    }
    
    
    public boolean shouldBlockPlayersWithInappropriateNames() { return blockPlayersWithInappropriateNames; }

    public boolean isPlayerOnExceptionsList(Player player) {
        String name = player.getName();
        for (String n : blockedPlayerNamesExceptions) {
            // compareToIgnoreCase makes "Steve" match an entry "steve".
            if (0 == name.compareToIgnoreCase(n)) return true;
        }
        return false;
    }

    public boolean hasPlayerExceptions() { return !blockedPlayerNamesExceptions.isEmpty(); }
    
    public List<String> getPlayerNameExceptions() {
        // Callers get a read-only view over the stored list.
        return Collections.unmodifiableList(blockedPlayerNamesExceptions); 
    }

}
