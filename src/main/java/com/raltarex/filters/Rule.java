package com.raltarex.filters;

import com.raltarex.yasf.YASFConstants;

import java.text.Normalizer;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

    public class Rule
    {
    	// PRIVATE MEMBERS 
        private final Pattern regExPattern;	
        private final RuleActions ruleActions; 
        
        // THIS STRING IS SUPPOSED TO REPLACE THE BAD WORD
        private final static String  REPLACE_WITH = "****";          
		private static final Logger LOGGER = YASFConstants.LOGGER;
        
        public Rule( final String regexString, final RuleActions actions  ){
        	if( actions == null ){
        		// Null actions fall back to a fresh RuleActions: every action off, no message, no
        		// commands.
        		this.ruleActions = new RuleActions();  // use defaults 
        	}
        	else{
        		this.ruleActions =  actions; 
        	}
        	
        	// remove "accented characters"
        	final String normalizedRegexString = deAccent(regexString);
        	
        	// compile the regex pattern 
            this.regExPattern = compilePattern( normalizedRegexString );             
         }
        
        
        /**
         * determines if the message is a matching this filter rule
         * 
         * @param input - the chat message to match - may contain a color code or accented characters
         * 
         */
        public boolean isMatch( final String input ){
        	return isMatch( input, Collections.<String>emptyList() );
        }
        
        
        /**
         * determines if the messages is matching this filter rule
         * 
         * @param input the message to test; may contain color codes and accented characters
         * @param blockedPlayerNamesExceptions a list of player names that are removed from the message before matching
         * @return true if this rule matches the input message
         */
        public boolean isMatch( final String input, final List<String> blockedPlayerNamesExceptions ){
        	// An invalid regex leaves the pattern null, and such a rule never matches.
        	if(this.regExPattern == null)
        	{
        		return false; 
        	}

        	// clean the input message from color codes and accents
        	final String cleanMessage = getNormalizedString( input, blockedPlayerNamesExceptions );        	

        	// try to match the regex in this filter with the input
        	final Matcher matcher = this.regExPattern.matcher( cleanMessage ); 

            // "find" occurrences of the filter regex in the message
            return matcher.find();             
        }
        
        

        /** 
         * returns a normalized version of the input string
         * @param input
         * @return normalized string
         */
        private String getNormalizedString( final String input, final List<String> blockedPlayerNamesExceptions ){
            // remove colors if necessary 
            final String colorStrippedText = ChatColor.stripColor( input );
            
        	// get around false positives by filtering special player names
            String nameFilteredText = colorStrippedText; 
            for( String name : blockedPlayerNamesExceptions ){
            	// Each exception name is removed as a whole word, ignoring case. Pattern.quote
            	// makes regex characters in names literal, and the space keeps neighbouring words
            	// apart.
            	nameFilteredText = nameFilteredText.replaceAll("(?i)\\b" + Pattern.quote( name ) + "\\b", " ");
            	System.out.println( "JWA -> " + nameFilteredText); 
            }
            
            // take care of accented characters 
            return deAccent( nameFilteredText );
         }
        
        
        public String getFilterString(){
        	return String.valueOf( this.regExPattern );
        }
        
        
        
        public RuleActions getRuleActions()
        {
        	return ruleActions;
        }
        
        /**
         * creates a replacement string for the given input string that is 
         * scrambled with the replacement string at the positions where this rule matches
         * this method performs color code translation 
         * @param input the input string
         * @return replacement string
         */
        public String createReplacementMessage( String input ){
        	if(this.regExPattern == null){
        		return input; 
        	}
            
        	// remove colors if necessary 
            String replacedMessage = ChatColor.stripColor( deAccent( input ).replaceAll( "\\$([[0-9a-fk-or]])", "\u00A7$1" ));
            
        	// replace 
        	final Matcher matcher = this.regExPattern.matcher( replacedMessage );
        	// Matching runs on the de-accented, colour-stripped text. Each match becomes four
        	// asterisks: a 6-character match shortens the text by 2.
        	replacedMessage = matcher.replaceAll( REPLACE_WITH );    
        	
        	// replace "special case" & codes - this is ChatColor original handling 
        	replacedMessage = replacedMessage.replaceAll( "&([0-9a-fk-or])", "\u00A7$1");

        	return replacedMessage; 
        }
        
        
        // handle accents and diacritical marks 
        private final static Pattern DIACRITICAL_MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        
        /**
         * NFD splits accented letters into a base letter plus combining marks, and the pattern
         * then drops the marks, so "é" becomes "e". A null string throws NullPointerException.
         */
        public static String deAccent(String str) {
                  final String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD); 
                  return DIACRITICAL_MARKS.matcher(nfdNormalizedString).replaceAll("");
        }
        
        
        /**
         * Returns null on a syntax error after logging it. CASE_INSENSITIVE without UNICODE_CASE
         * folds only ASCII letters.
         */
        private static Pattern compilePattern( String re ){
        	try{
        		// add a case insensitive flag
        		return Pattern.compile( re, Pattern.CASE_INSENSITIVE );
        	}
        	catch( Exception ex ){
        		LOGGER.warning( "failed to compile regex: " +  re );
        		LOGGER.warning( " ==> " + ex.getMessage() );
        		return null; 
        	}
        }
    }
