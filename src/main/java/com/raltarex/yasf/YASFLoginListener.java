/*
 * Checks each player at login, handling the event at HIGHEST priority. It first hands the player
 * to the enforcer's max-warnings check, which bans or runs the configured actions when the stored
 * total is at the limit. It then checks the name against the filter rules, but only when name
 * blocking is enabled and the player is not on its exceptions list. Both checks always run, so one
 * login can schedule more than one ban.
 */
package com.raltarex.yasf;

import com.raltarex.filters.SwearingFilterEnforcer;
import com.raltarex.yasf.config.InappropriateNamedPlayersBlock;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

class YASFLoginListener implements Listener { 

	private final SwearingFilterEnforcer swearingFilter;
	private final InappropriateNamedPlayersBlock inappropriateNamedPlayersBlock;

	public YASFLoginListener(
        YASFPlugin plugin, 
        SwearingFilterEnforcer swearingFilter, 
        InappropriateNamedPlayersBlock inappropriateNamedPlayersBlock) 
    {
		this.swearingFilter = swearingFilter;
		this.inappropriateNamedPlayersBlock = inappropriateNamedPlayersBlock;
	}


	/**
	 * HIGHEST runs after the lower priorities, with only MONITOR handlers later.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerLogin(PlayerLoginEvent event) {
		if (event == null) return;
		Player player = event.getPlayer();
		if (player != null) {
			banIfMaximumWarningsReached(player);
            banIfNameIsNotAppropriate(player);    
		}

	}


	private void banIfMaximumWarningsReached(Player player) {
		swearingFilter.applyActionsIfMaxWarningsReached(player);
	}

	
	private void banIfNameIsNotAppropriate(Player player) {
		// The config switch and the exceptions list are both checked before the name is tested
		// against the rules.
		if (!inappropriateNamedPlayersBlock.shouldBlockPlayersWithInappropriateNames())
			return;
		if (!inappropriateNamedPlayersBlock.isPlayerOnExceptionsList(player))
			swearingFilter.banIfNameIsNotAppropriate(player);
	}

}
