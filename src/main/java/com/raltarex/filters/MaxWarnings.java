package com.raltarex.filters;

/**
 * wrapper for the max warnings number; maps the semantics that
 * when the warnings number is zero or less, the max warnings are not enabled
 */
public final class MaxWarnings {
    /**
     * Negative configured values are clamped to 0, which disables the limit.
     */
    private final double maxWarnings;
    
    private final RuleActions onMaxWarningsActions;
    
    public MaxWarnings( final double maxWarnings, final RuleActions onMaxWarningsActions ){
        // clamp maxWarnings to 0
        this.maxWarnings = Math.max( 0.0, maxWarnings);
        
        this.onMaxWarningsActions = onMaxWarningsActions;
    }
    
    /**
     * returns if the max warnings value is enabled
     */
    public boolean isEnabled(){
        if( this.maxWarnings  > 0.0 ){
            return true;
        }
        
        return false;
    }
    
    /**
     * returns whether the warnings count has reached the configured maximum.
     * @param currentWarnings the current warnings count of the player.
     */
    public boolean limitReached(final double currentWarnings){
 
        // The comparison is inclusive: with a maximum of 3, a count of 3.0 has reached it. A
        // disabled limit never reports reached.
        if( this.isEnabled() && currentWarnings >= this.maxWarnings ){
            return true;
        }
        
        return false;
    }
    
    // tests if the max warnings value differs from the given value by less than epsilon
    public boolean hasSameValue( final double positiveMaxWarningValue, final double epsilon  ){
         // Compares the clamped value. A configured -2 is stored as 0, so hasSameValue(0.0, 0.001)
         // is true.
         if( Math.abs( this.maxWarnings - positiveMaxWarningValue) < epsilon  ){
             return true;
         }
         
         return false;
    }
    
    public String valueAsString(){
        return String.valueOf( this.maxWarnings ); 
    }
    
    public RuleActions getOnMaxWarningsActions(){
        return this.onMaxWarningsActions; 
    }
}
