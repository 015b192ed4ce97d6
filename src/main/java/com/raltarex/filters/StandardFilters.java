/*
 * Holds a fixed set of named regex filters as shared constant instances. create maps a
 * configuration word to one of them, and toString yields the raw regex text, which RulesBuilder
 * wraps in parentheses and joins with "|" into one pattern that Rule compiles case-insensitively.
 * An unknown word yields null, which the builder logs and skips, so a mistyped name never breaks
 * the other filters in the same rule.
 */
package com.raltarex.filters;

/**
 * This class contains a hard-coded set of standard filters.
 * 
 */
public final class StandardFilters
{
	// ------------------------------------------------------------------------
	// RULES - in regex form 
	// ------------------------------------------------------------------------	
	// FUCK
	public final static StandardFilters FUCK = new StandardFilters( "(f+[^a-z]*([uv\\*]|(\\_*/))+[^a-z]*h*[^a-z]*[c(<]+[^a-z]*(k|((\\||])<)))|(([^a-z]|\\b|^)f+[^a-z]*([uv]|(\\_*/))+[^a-z]*h*[^a-z]*(k|q|((\\||])<)))|(p+[^a-z]*h+[^a-z]*([uv]|(\\_*/))+[^a-z]*h*[^a-z]*(([c(<]+[^a-z]*)|((k|((\\||])<))+)))"); 

	// SHIT	
	public final static StandardFilters SHIT = new StandardFilters( "((^|[^a-z'\"]|([^a-z]['\"]))[s$]+[^a-z]*h+[^a-z]*[i!1|]+[^a-z]*[t\\+])|([b|ß][^a-z]*u[^a-z]*l[^a-z]*l[^a-z]*[s$][^a-z]*h[^a-z]*[i!1y|][^a-z]*[t\\+])|(^['\"][s$]+[^a-z]*h+[^a-z]*[i!1|]+[^a-z]*[t\\+])|shyt|[s$]che[i!1][s$ß]*" );
	
	// ASS 
	public final static StandardFilters ASS = new StandardFilters( "((\\b)[a@4][s$][s$]?h[o0]l[ez])|((\\b)(a[^a-z]*[s$][^a-z]*[s$]+)(\\b))|((\\b)([a@4][^a-z]*[s$][^a-z]*[s$][^a-z]*e[^a-z]*[s$]+)(\\b))|(jack[a@4][s$][s$])|(dum[bß][a@4][s$][s$])|(smart[a@4][s$][s$])|(tight[a@4][s$][s$])|([@4][s$][s$]+)|((\\b)[a@4][s$][s$]face)|((\\b)[a@4][s$][s$]wipe)|((\\b)[a@4][s$][s$]head)|((\\b)[a@4][s$][s$]lover)" );
	
	// BITCH 
	public final static StandardFilters BITCH = new StandardFilters( "((((^|\\b|[^a-z])[bß]+[^a-z]*)|([bß]+[^a-z ]*))[i!1y|]+[^a-z]*[t7\\+]+[^a-z]*[c<(]+[^a-z]*h)|([bß][i!y|1]at[c<(]h)" ); 
	
	// NIGGER 
	public final static StandardFilters NIGGER = new StandardFilters( "n+[^a-z]*[i!1y|]+[^a-z]*g+[^a-z]*g+[^a-z]*e+[^a-z]*r|n[i!1y|]gur|(\b|^|[^a-z])n+[^a-z]*[i!1y|]+[^a-z]*g+[^a-z]*g*[^a-z]*(r|(er))|\\bn[^a-z]*[i!1y|][^a-z]*g[^a-z]*g[^a-z]*+a\\b" );  
	
	// COCK
	public final static StandardFilters COCK =  new StandardFilters( "(([^a-z]|\\b|^)[c][^a-z]*[o0][^a-z]*[c(<]?[^a-z]*k[^a-z]*s*(\\b))|([c(<][o0][c(<]?ks[u.][c(<]ker)|\\b[c(<]ok\\b|[c(<][o0][c(<]?khead|[c(<]awk" );
	
	// DICK
	public final static StandardFilters DICK =  new StandardFilters( "((^|(\\ba|\\b[bß]ig|\\b[bß]iggest|\\bhis|\\bfat|\\bf.?ing|\\bhairy|\\bmy|\\byour?|\\bur|\\blarge|\\bof|\\bthe))[^a-z]*(d[^a-z]*[i!1|][^a-z]*((([c<(]?[^a-z]*k+)|([c(<]?k+))([^a-z]*s*)|([ck])))(\\b))|(d[i!1|][c<(]?k[^a-z]*hea?d)|(d[i!1|][c<(]?k[^a-z]*less)|(d[i!1|][c<(]?k?[^a-z]*wad)|(d[i!1|][c<(]k[^a-z]*[i!1|]ng)" );
	
	// BASTARD 
	public final static StandardFilters BASTARD =  new StandardFilters( "[bß][^a-z]*[a@4][^a-z]*[s$]+[^a-z]*t[^a-z]*[ae@4][^a-z]*r[^a-z]*d" );
	
	// CUNT
	public final static StandardFilters CUNT =  new StandardFilters( "([c<(k][^a-z]*u[^a-z]*n[^a-z]*t[sz]?(\\b|$|[^a-z]))|([c<(k][^a-z]*n[^a-z]*t[sz](\\b|$|[^a-z]))" );
	
	// DAMN
	public final static StandardFilters DAMN =  new StandardFilters( "(((\\b)|god|go|gawd|gaw)d+[^a-z]*a+[^a-z]*m+[^a-z]*n+(\\b|([^e])))|(d[^a-z]*a[^a-z]*m[^a-z]*n[^a-z]*e[^a-z]*d)|((d[^a-z]*a[^a-z]*m[^a-z]*n[^a-z]*i[^a-z]*n[^a-z]*g))|(dam[n*]it)" );
	
	// IP4ADDRESS
	public final static StandardFilters IP4ADDRESS =  new StandardFilters( "\\b([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\b" );
	
	
    // creates a new filter from a name
    public static StandardFilters create( String fromWord ){
    	// Trimming and lowercasing make lookup ignore case and padding, so for a config list
    	// "shit, Damn" split on commas, " Damn" becomes "damn" and matches. A null argument throws
    	// a NullPointerException here.
    	fromWord = fromWord.trim().toLowerCase();
    	
    	// Each test is exact string equality, and every call returns the same shared instance for
    	// a given word, so no new object is built per rule.
    	if( fromWord.compareTo( "fuck" ) == 0) return FUCK;  
    	if( fromWord.compareTo( "shit" ) == 0) return SHIT;
    	if( fromWord.compareTo( "ass" ) == 0) return ASS;
    	if( fromWord.compareTo( "bitch" ) == 0) return BITCH;
    	if( fromWord.compareTo( "nigger" ) == 0) return NIGGER;
    	if( fromWord.compareTo( "cock" ) == 0) return COCK;
    	if( fromWord.compareTo( "dick" ) == 0) return DICK;
    	if( fromWord.compareTo( "bastard" ) == 0) return BASTARD;
    	if( fromWord.compareTo( "cunt" ) == 0) return CUNT;
    	if( fromWord.compareTo( "damn" ) == 0) return DAMN;
    	// The configuration word for this filter is "ipaddress", which differs from the constant's
    	// name.
    	if( fromWord.compareTo( "ipaddress" ) == 0) return IP4ADDRESS;
    	
    	// Null means the word is not recognised; RulesBuilder leaves it out of the combined regex
    	// and logs it as unknown.
    	return null;
    }
	
	// DATA 
	private final String regex;
	
	// constructor
	private StandardFilters( String regex ){
		// Because the constructor is private, the constants above are the only instances. The text
		// is kept uncompiled; Rule compiles it after joining, so a bad pattern only shows up then.
		this.regex = regex; 
	}
	
	// CONVERSION
	@Override
	public String toString(){
		// Returning the bare regex lets buildCombinedRegex append it as one parenthesised
		// alternative.
		return this.regex; 
	}
}
