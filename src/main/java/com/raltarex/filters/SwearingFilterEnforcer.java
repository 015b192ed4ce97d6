/*
 * Checks chat text and player names against the loaded filter rules and turns matches into
 * warnings and punishments. For a chat message, every rule is tested: each matching rule sends its
 * own notice, and its actions are merged into one RuleActions (the largest warning bump, all flags
 * combined, commands appended, replacement text chained). The merged set then updates the warnings
 * file and runs deop, commands, burn, kill, kick and ban through PlayerInteractions. When the new
 * warning total reaches the limit, the configured max-warning actions run instead, or a ban if
 * none are configured. The login path checks the stored total and the player's name in the same
 * way.
 */
package com.raltarex.filters;

import com.raltarex.yasf.PlayerInteractions;
import com.raltarex.yasf.YASFPlugin;
import com.raltarex.yasf.config.WarningsFile;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class SwearingFilterEnforcer
{

	// constants
	private static final long ACTION_DELAY = 4000;
	/**
	 * Base reason text; the warning counter is appended to it when punishments are announced.
	 */
	private static final String BASE_SWEARFOUND_MESSAGE = "Swearing and/or Inappropriate Language";

	private final YASFPlugin plugin;
	private final PlayerInteractions playerInteractions;
	private final WarningsFile warningsFile;
	private final MaxWarnings maxWarnings;
	private final List<Rule> rules;
	/**
	 * Passed to every Rule.isMatch call, for chat and names alike, so the same exceptions apply to
	 * both checks.
	 */
	private final List<String> blockedPlayerNamesExceptions;
	private final ExcludedPlayers excludedPlayers; 


	public SwearingFilterEnforcer(
		YASFPlugin plugin, 
		List<Rule> rules, 
		List<String> blockedPlayerNamesExceptions, 
		WarningsFile warnFile,
		MaxWarnings mWarnings,
		ExcludedPlayers excludedPlayers)
	{
		this.plugin = plugin;
		this.rules = rules;
		this.warningsFile = warnFile;
		this.maxWarnings = mWarnings;
		this.blockedPlayerNamesExceptions = blockedPlayerNamesExceptions;
		this.excludedPlayers = excludedPlayers;

		this.playerInteractions = new PlayerInteractions(plugin);
	}

	
	public void printRuleListToLogFile() {
		plugin.getLogger().info("There are " + rules.size() + " filter rules loaded:"); 
		for (Rule r : rules) {
			plugin.getLogger().info(" ==> " + r.getFilterString());
		}
	}


	/**
	 * Reads the stored total without adding to it, so a player already at the limit is handled
	 * when they log in.
	 */
	public void applyActionsIfMaxWarningsReached(Player player) {
		if (maxWarnings.limitReached(warningsFile.getPlayerWarnings(player))) {
			String msg = "Maximum number of warnings reached (" + BASE_SWEARFOUND_MESSAGE.toLowerCase() + ").";
			applyOnMaxWarningsActions(player, msg);
		}
	}

	
	/**
	 * With no configured max-warning actions the player is banned with msgPrefix in front of the
	 * reason; otherwise the configured set runs with the max-warning flag set, which stops it from
	 * calling back into this method.
	 */
	private void applyOnMaxWarningsActions(Player player, String msgPrefix) {
		final String msg = "Maximum number of warnings reached."; 

        RuleActions actions = maxWarnings.getOnMaxWarningsActions();
		if (actions == null) {
			// default action for maxWarnings limit is a ban
			playerInteractions.ban(player, msgPrefix + msg, ACTION_DELAY);
		} else
			applyAggregatedSwearActions(player, actions, msg, true);

	}
	

	public void banIfNameIsNotAppropriate(Player player) {
		if (containsBadLanguage(player.getName())) {
			playerInteractions.sendMessage(player, "Your user name appears to contain inappropriate language.");	
			playerInteractions.ban(player, "Potentially inappropriate language in user name (verification pending).", ACTION_DELAY);
		}
	}


	/**
	 * Stops at the first matching rule; no warnings, messages or actions result, so the test
	 * command can use it too.
	 */
	public boolean containsBadLanguage(final String msg) {
		for (Rule r : rules) {
			if (r.isMatch(msg, blockedPlayerNamesExceptions)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true only when at least one rule matched; excluded players and null or empty
	 * messages return false without touching their warnings.
	 */
	public boolean enforceFilters(Player player, String message, ICustomMessageAction customMessageAction) { 
		if (excludedPlayers.isPlayerExcluded(player))
			return false;

		if ((message == null) || (message.isEmpty())) {
			return false;
		}

		// Starts from the original text so each matching rule's replacement is applied on top of
		// the previous one.
		RuleActions aggregatedActionsToApply = new RuleActions();	// where action rules are aggregated
        aggregatedActionsToApply.message = message;

		boolean swearFound = applyFilters(player, message, aggregatedActionsToApply); 

		if (swearFound) {
			// The custom action gets the fully replaced text before any punishment is scheduled.
			applyCustomAction(customMessageAction, aggregatedActionsToApply);
			applyAggregatedSwearActions(player, aggregatedActionsToApply, BASE_SWEARFOUND_MESSAGE);
		}

		return swearFound;
	}
    
	private void applyCustomAction(ICustomMessageAction customMessageAction, RuleActions aggregatedActionsToApply) {
		if (customMessageAction != null)
			customMessageAction.doAction(aggregatedActionsToApply.message);
	}


	/**
	 * Does not stop at the first match, so every matching rule adds its actions and sends its own
	 * notice.
	 */
	private boolean applyFilters(Player player, String message, RuleActions aggregatedActionsToApply) {
		boolean swearFound = false;

		for (Rule r : rules) {
			if (r.isMatch(message, blockedPlayerNamesExceptions)) {
				swearFound = true;
				updateAggregatedActions(aggregatedActionsToApply, r);
				sendCustomRuleMessageToPlayer(player, r);
			}
		}
		
		return swearFound;
	}


	private void sendCustomRuleMessageToPlayer(Player player, Rule r) {
        RuleActions ruleActions = r.getRuleActions();
		// A null, empty or whitespace-only rule message sends nothing.
		if ((ruleActions.message != null) && !ruleActions.message.trim().isEmpty()) { 
			playerInteractions.sendMessage(player, ruleActions.message);
		}
	}


	private void updateAggregatedActions(RuleActions aggregatedActionsToApply, Rule r) {
		RuleActions ruleActions = r.getRuleActions();

		// Bumps are not added up: rules with bumpcount 1 and 2 matching together add 2 warnings.
		aggregatedActionsToApply.bumpcount = Math.max(aggregatedActionsToApply.bumpcount, ruleActions.bumpcount);

		aggregatedActionsToApply.message = r.createReplacementMessage(aggregatedActionsToApply.message);

		// Flags can only be switched on: if any one matching rule sets a flag, the merged set has
		// it.
		if (ruleActions.deop) aggregatedActionsToApply.deop = true;
		if (ruleActions.kill) aggregatedActionsToApply.kill = true;
		if (ruleActions.kick) aggregatedActionsToApply.kick = true;
		if (ruleActions.burn) aggregatedActionsToApply.burn = true;
		if (ruleActions.ban) aggregatedActionsToApply.ban = true;
		if (ruleActions.resetWarnings) aggregatedActionsToApply.resetWarnings = true;

		addToCommands(ruleActions, aggregatedActionsToApply);
	}
	
	
	/**
	 * Commands keep rule order, and two matching rules with the same command both run it.
	 */
	private void addToCommands(RuleActions sourceRules, RuleActions aggregatedRules) {
		if (!sourceRules.hasCommands())
			return;
		aggregatedRules.cmds.addAll(sourceRules.cmds);
	}
	

	private void applyAggregatedSwearActions(Player player, RuleActions actionsToApply, String baseMessage) {
		applyAggregatedSwearActions(player, actionsToApply, baseMessage, false);
	}
	
	/**
	 * The flag is true only when called from applyOnMaxWarningsActions; it suppresses the counter
	 * text and the limit check, and sends the action set's own message.
	 */
	private void applyAggregatedSwearActions(Player player, RuleActions actionsToApply, String baseMessage, boolean applyingMaxWarningActions) {
        String msg = baseMessage;

		// Reset comes before the increment, so a rule with resetWarnings and bumpcount 1 leaves
		// the player at 1.
		if (actionsToApply.resetWarnings) {
			warningsFile.setWarnings(player, 0.0);
		}
		double totalWarnings = warningsFile.incrementWarnings(player, actionsToApply.bumpcount); 

		// maximum warnings counter 
		if (maxWarnings.isEnabled() && !applyingMaxWarningActions) {
			if (maxWarnings.limitReached(totalWarnings)) {
				// For example, with a limit of 5 and a total of 3 the reason becomes "...: (3.0 of
				// 5 warnings before getting banned)".
				msg = baseMessage + ": (maximum number of warnings reached: " + totalWarnings + " of " + maxWarnings.valueAsString() + ")";
			} else if (actionsToApply.bumpcount > 0) {
				msg = baseMessage + ": (" + totalWarnings + " of " + maxWarnings.valueAsString() + " warnings before getting banned)";
			}
		}

		
		// Deop runs before the limit check, so it happens even when the max-warning actions take
		// over below.
		if (actionsToApply.deop) {
			playerInteractions.deop(player, msg);
		}

		// Once the limit is reached, this match's commands, burn, kill, kick and ban are skipped
		// and only the max-warning actions run.
		if (maxWarnings.limitReached(totalWarnings) && !applyingMaxWarningActions) {
			applyOnMaxWarningsActions(player, msg + ". ");
			return;  
		} else {
			if (applyingMaxWarningActions && isNotNullOrEmpty(actionsToApply.message)) { 
                playerInteractions.sendMessage(player, actionsToApply.message);
            } 
			
			if (actionsToApply.hasCommands()) { 
				playerInteractions.applyCustomCommands(player, actionsToApply.cmds);
			}


			if (actionsToApply.burn) {
				playerInteractions.burn(player, msg);
				// Clearing the counter text after each notice means only the first of burn, kill,
				// kick and ban shows it.
				msg = baseMessage; // reset after message sent
			}
			
			if (actionsToApply.kill) {
				playerInteractions.kill(player, msg, ACTION_DELAY);
				msg = baseMessage; // reset after message sent
			}
			
			if (actionsToApply.kick) {
				playerInteractions.kick(player, msg, ACTION_DELAY);
				msg = baseMessage; // reset after message sent
			}
			
			if (actionsToApply.ban) {
				playerInteractions.ban(player, msg, ACTION_DELAY);
				msg = baseMessage; // reset after message sent
			}
		}
		
	}

    
    private boolean isNotNullOrEmpty(String str) {
        if ((str == null) || (str.isEmpty()))
            return false;
        return true;
    }
    

	private Logger getLogger()
	{
		return plugin.getLogger();
	}


    // /////////////////////////////
    // INNER CLASS(es)
    // /////////////////////////////

    public static interface ICustomMessageAction {
        /**
         * Receives the message after every matching rule's replacement has been applied.
         */
        void doAction(String message );
    }

}
