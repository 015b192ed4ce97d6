package com.raltarex.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * represents the actions for a rule. 
 */
public final class RuleActions {
    /**
     * Public mutable fields. The defaults trigger no action.
     */
    public boolean deop = false;
	public boolean kill = false; 
	public boolean kick = false; 
	public boolean burn = false;
	public boolean ban = false;
    
	public double bumpcount = 0.0;
	public String message = null;
	
	public boolean resetWarnings = false;
	
	// sequence of custom commands to execute
	public List<CustomCommand> cmds  = new ArrayList<CustomCommand>(); 
	
	/** default constructor - no custom commands */
	public RuleActions(){
	}
	
	// returns if this action has any commands defined
	public final boolean hasCommands(){
		// cmds is public and may be set to null, so null counts the same as an empty list.
		if( this.cmds != null && !this.cmds.isEmpty()){
			return true; 
		}
		return false;
	}
}
