package com.raltarex.filters;

import com.raltarex.yasf.YASFConstants;

import java.util.ArrayList;

/**
 * Filter Builder class build the complicated regexes
 */
public class RulesBuilder 
{
	/**
	 * The add methods replace rather than append: a second addRegexString call overwrites the
	 * first.
	 */
	private String  regexString = "";
	private String[] standardFilterNames;
	private RuleActions ruleActions; 
	
	public RulesBuilder( final RuleActions defaultRuleActions ){
		if( defaultRuleActions  != null ){
			this.ruleActions = defaultRuleActions; 
		}
		else{
			// These defaults differ from new RuleActions() by carrying a warning message.
			this.ruleActions = createDefaults();
		}
	}
	
	private RuleActions createDefaults(){
		final RuleActions defaultActions = new RuleActions(); 
		defaultActions.message = "Please watch your language.";
		defaultActions.cmds =  new ArrayList<CustomCommand>(); 
		return defaultActions;
	}
	
	/**
	 * builds an individual filter rule that has been parsed from the configuration files
	 * @return the rule, or null if no regex could be combined
	 */
	public Rule build( ){
		final String combinedRegEx = this.buildCombinedRegex(); 
		// Returns null when neither the regex nor any known standard filter contributed, or when
		// the result is blank after trimming.
		if( !isNotNullOrEmpty( combinedRegEx ) ){
			return null; 
		}
		return new Rule( combinedRegEx, this.ruleActions ); 
	}
	
	public void addRegexString( final String regexString ){
		this.regexString = regexString; 
	}
	
	public void addStandardFilterNames( final String names ){
		// Splits on commas only, and create trims each part. "ipaddress, damn" gives "ipaddress"
		// and " damn", and both resolve. A null string throws NullPointerException.
		this.standardFilterNames = names.split( "," );
	}
	
	// an additional method to pass an actions definition object
	public void addActions( final RuleActions actions ){
		this.ruleActions = actions; 
	}	
	
	/**
	 * helper method to combine the components of this filter into a regex
	 */
	private String buildCombinedRegex( ){
		final StringBuilder sb = new StringBuilder(); 

		if( isNotNullOrEmpty(this.regexString)){
			// Each part is wrapped in its own group and followed by "|". Regex "x" plus ipaddress
			// gives "(x)|(<ip regex>)|" before trimming.
			sb.append( "(" + regexString + ")|" );
		}
		
		if( this.standardFilterNames != null ){
			for( String filterName : this.standardFilterNames ){
				final StandardFilters stdFilter = StandardFilters.create( filterName ); 
				if( stdFilter != null ){
					sb.append( "(" + stdFilter.toString() + ")|" );
				}
				else{
					// Unknown names are logged and skipped, so the other parts still build.
					YASFConstants.LOGGER.info( "UNKNOWN STANDARD FILTER: '" + filterName + "'"  );
				}
			}
		}
		
		if( sb.length() >= 1 ){
			// Drops the trailing "|" left after the last part. An empty builder stays empty.
			sb.deleteCharAt( sb.length() - 1); // final "|" character		
		}
		return sb.toString(); 
	}
	
	
	/* ------------------ HELPER METHODS FOR THE BUILDING PROCESS ----- */
	private boolean isNotNullOrEmpty( final String stringToTest ){
		if( stringToTest == null || stringToTest.trim().isEmpty() ){
			return false; 
		}
		return true;
	}
}
