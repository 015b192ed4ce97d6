package com.raltarex.filters;

import com.raltarex.yasf.YASFPlugin;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.inventory.meta.BookMeta;

/**
 * This class contains the actual event handlers.  Note that it acts as a bridge to the plugin class and 
 * delegates the actual processing of messages to the SwearingFilterEnforcer.
 */
public class DexSwearingListener implements Listener {
	// enforces the configured filter rules on the given texts
	private final SwearingFilterEnforcer swearingFilter;
	/**
	 * Used only for its logger, both in the catch blocks and inside the filter callbacks.
	 */
	private final YASFPlugin plugin;
	
	// constructor		
	public DexSwearingListener(final YASFPlugin plugin, final SwearingFilterEnforcer swearingFilter ) {
		this.swearingFilter = swearingFilter;
		this.plugin = plugin; 
	}

	// called (asynchronously) when a player on the server types something into the chat
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChat(final AsyncPlayerChatEvent  event) 
    {
    	// Exceptions are logged by message only and swallowed, so a failing filter never
    	// propagates out of the chat event.
    	try{
    		this.handlePlayerChat( event );
    	}
    	catch( Exception ex ){
    		this.plugin.getLogger().warning( "! Exception caught: " + ex.getMessage()); 
    	}
    }

    // called when a player tries to submit a command
    @EventHandler( priority  = EventPriority.HIGHEST)
    public void onPlayerCommandPreprocessEvent( final PlayerCommandPreprocessEvent event  ){
    	// Unlike the other handlers, this call has no try/catch, so exceptions from the enforcer
    	// reach the event system.
    	this.handlePlayerCommand( event );
    }
    
    // called when a player changes a sign
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSignChange(final SignChangeEvent event) 
    {
    	try{
    		this.handleSignChange( event );
    	}
    	catch( Exception ex ){
    		this.plugin.getLogger().warning( "! Exception caught: " + ex.getMessage()); 
    	}
    }
    
    
    // called when a player edits a book
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerEditBook(final PlayerEditBookEvent event)
    {
    	try{
    		this.handlePlayerEditBookEvent( event );
    	}
    	catch( Exception ex ){
    		this.plugin.getLogger().warning( "! Exception caught: " + ex.getMessage()); 
    	}    	
    }
   
    
    
    // --------------------------------- PRIVATE HELPER METHODS ------------ 
    
    
    
    /**
     * helper method: checks whether a player says something bad & delegates the message to the 
     * swearing filter enforcer 
     * @param event
     */
	private void handlePlayerChat(final AsyncPlayerChatEvent event) {
		// test for validity 
		if (event == null) {
			return;
		}

		// Already-cancelled events are skipped. At HIGHEST priority this handler runs after
		// lower-priority listeners and sees their cancellations.
		if( event.isCancelled() ){
			return; 
		}
		
		// get the player 
		final Player player = event.getPlayer();
		if (player == null){
			return; // check for validity 
		}
		
		// enforce the filter rules 
		this.swearingFilter.enforceFilters( player, 
										    event.getMessage(), 
			                             new SwearingFilterEnforcer.ICustomMessageAction(){
											@Override
											public void doAction( String filteredMessage ){
												// LOGGING...
												plugin.getLogger().info( player.getName() + " -- Filtering swear in chat: " +  event.getMessage() ); 
												// The log line reads the message before it is
												// replaced. Cancelling then keeps the filtered text
												// from being sent.
												event.setMessage( filteredMessage );
												event.setCancelled( true ); 
											}
				                         });
	}

    /**
     * helper method: checks whether a player tries to issue a bad command & delegates the command to the 
     * swearing filter enforcer
     * @param event
     */
	private void handlePlayerCommand(final PlayerCommandPreprocessEvent event) {
		// test for validity 
		if (event == null) {
			return;
		}

		if( event.isCancelled() ){
			return; 
		}
		
		// get the player 
		final Player player = event.getPlayer();
		if (player == null){
			return; // check for validity 
		}
		
		// enforce the filter rules 
		this.swearingFilter.enforceFilters( player, 
										    event.getMessage(), 
				                         new SwearingFilterEnforcer.ICustomMessageAction(){
											@Override
											public void doAction( String filteredMessage ){
												// LOGGING...
												plugin.getLogger().info( player.getName() + " -- Caught swearing; canceling command: " + event.getMessage() ); 
												// Cancelling stops the command. The filtered text
												// only matters to listeners that still see cancelled
												// events.
												event.setMessage( filteredMessage );
												event.setCancelled(true ); 
												
											}
				                         });		
	}

	/**
	 * helper method: checks whether a player tries to edit a sign & delegates the sign lines to the enforcer
	 * @param event
	 */
	private void handleSignChange(final SignChangeEvent event) {
		// test for validity 
		if (event == null) {
			return;
		}
		
		if( event.isCancelled() ){
			return; 
		}		
		
		// get the player 
		final Player player = event.getPlayer();
		
		// get the sign's contents
		final String[] lines = event.getLines();
	    
		// apply filter 
		this.filterSignLines( event, player, lines );		
	}
	
	/**
	 * private helper method to filter the text on a sign
	 * @param event the sign change event
	 * @param player the player who changed the sign
	 * @param lines the lines on the sign
	 */
	private void filterSignLines( final SignChangeEvent event, final Player player, final String[] lines  ){
		// Checked only when assertions are enabled. The caller has already returned on a null
		// event.
		assert( event != null ); 
		// check player and lines for validity
		if( player == null || lines == null){
			return; 
		}
		
		// iterate through the lines of the sign
		for (int i = 0; i < lines.length; i++) {
			// A copy of the loop counter, because the anonymous callback can only capture
			// effectively final locals.
			final int thisIndex = i; 
			// enforce the filter rules 
			 this.swearingFilter.enforceFilters( player, 
			    					  lines[i], 
			    					  new SwearingFilterEnforcer.ICustomMessageAction(){
										@Override
										public void doAction( final String filteredMessage ){
											// LOGGING...
											plugin.getLogger().info( player.getName() + " -- Filtering swear on sign (canceling edit): " + lines[ thisIndex] ); 
											// Each line is filtered on its own, and the loop does
											// not stop after a cancel. Every matching line is
											// replaced, while the others stay as typed.
											event.setLine( thisIndex, filteredMessage );
											event.setCancelled( true ); 
										}
			    					  });		
		}		
	}
	
	
	
	/**
	 * private helper method: checks whether a player edits a book with bad language & interrupts the edit 
	 * @param event
	 */
	private void handlePlayerEditBookEvent(final PlayerEditBookEvent event) {
		// test for validity 
		if (event == null) {
			return;
		}
		
		if( event.isCancelled() ){
			return; 
		}
		
		// get the player 
		final Player player = event.getPlayer();
		if (player == null){
			return; 
		}

		// get the book 
		final BookMeta bookMeta = event.getNewBookMeta();
		
		// check author
		filterBookText( player, bookMeta.getAuthor(), event ); 
		// check title 
		filterBookText( player, bookMeta.getTitle(), event );
		// check display name 
		filterBookText( player, bookMeta.getDisplayName() , event );
		
        // check the pages 
		final List<String> pages  = bookMeta.getPages(); 
		// Pages are only checked, never rewritten. One match cancels the whole edit.
		for( String page : pages){
			filterBookText( player, page, event );
		}
	}
	
	/**
	 * The event must be non-null. This callback ignores the filtered text and only cancels.
	 */
	private void filterBookText( final Player player, final String text, final PlayerEditBookEvent event  ){
		// check pre-condition 
		if( event.isCancelled() ){ return; }
		
		// enforce the filter rules 
		this.swearingFilter.enforceFilters( player, 
										    text, 
									         new SwearingFilterEnforcer.ICustomMessageAction(){
												@Override
												public void doAction( String filteredMessage ){
													// LOGGING...
													plugin.getLogger().info( player.getName() + " -- Filtering swear in book edit (canceling edit): " +  text  ); 
													event.setCancelled( true );
												}
									         }); 
	}
}
