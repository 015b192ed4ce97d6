/*
 * Handles the yasf command. A player sender, whatever the arguments, only sees their own de-merit
 * total and the ban limit if one is enabled. The console gets subcommands: rrlist logs the rules,
 * reload restarts the plugin, player and setplayer read or set a stored total, and test checks
 * text against the rules. All output for console subcommands goes to the plugin log.
 */
package com.raltarex.yasf;

import com.raltarex.filters.MaxWarnings;
import com.raltarex.filters.SwearingFilterEnforcer;
import com.raltarex.yasf.config.WarningsFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class YASFCommandExecutor implements CommandExecutor
{

	// constants
	private static final String CMD_RRLIST = "rrlist";
	private static final String CMD_TEST = "test";
	private static final String CMD_PLAYER = "player";
	private static final String CMD_SETPLAYER = "setplayer";
	private static final String CMD_RELOAD = "reload";

	// vars
	private final WarningsFile warningsFile;
	private final MaxWarnings maxWarnings;
	private final PlayerInteractions playerInteractions;
	private final YASFPlugin plugin;
	private final SwearingFilterEnforcer filterEnforcer;


	// //////////////////////////////////
	// PUBLIC METHODS
	// //////////////////////////////////

	public YASFCommandExecutor(
		YASFPlugin plugin,
		SwearingFilterEnforcer filterEnforcer,
		WarningsFile warningsFile,
		MaxWarnings maxWarnings)
	{
		this.plugin = plugin;
		this.filterEnforcer = filterEnforcer;
		this.warningsFile = warningsFile;
		this.maxWarnings = maxWarnings;
		this.playerInteractions = new PlayerInteractions(plugin);
	}


	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// Player arguments are ignored; players cannot reach the console subcommands here.
		if (sender instanceof Player) {
			doPlayerCommand((Player) sender);
		} else {
			doConsoleCommand(cmd, args);
		}

		// Always returning true keeps Bukkit from printing the command's usage text, even after
		// bad arguments.
		return true;
	}


	// //////////////////////////////////
	// PRIVATE METHODS
	// //////////////////////////////////

	private void doPlayerCommand(Player player) {
		double playerWarnings = warningsFile.getPlayerWarnings(player);
		playerInteractions.sendMessage(player, "You currently have: " + playerWarnings + " de-merits for inappropriate language (e.g., swearing).");
		if (maxWarnings.isEnabled()) {
			playerInteractions.sendMessage(player, "[An automatic ban occurs when that number reaches:  " + maxWarnings.valueAsString() + "].");
		}
	}


	private void doConsoleCommand(Command cmd, String[] args) {

		if ((args == null) || (args.length == 0)) {
			plugin.getLogger().info("HELP: " + cmd.getName() + " test <testString>  |  player <name>  |  setplayer <name> <#demerits>");
			return;
		}

		String subCommand = args[0];

		// Matching ignores case, so "RRLIST" and "rrList" both work.
		if (subCommand.compareToIgnoreCase(CMD_RRLIST) == 0) {
			doRListCommand();
		} else if (subCommand.compareToIgnoreCase(CMD_RELOAD) == 0) {
			plugin.getLogger().info("RE-LOADING YASF PLUGIN");
			plugin.resetYasf();
		} else if (subCommand.compareToIgnoreCase(CMD_PLAYER) == 0) {
			// Exactly one name is required; extra words fall through to the help line.
			if ((args.length == 2) && (!args[1].isEmpty())) {
				String playerName = args[1];
				doCheckPlayerCommand(playerName);
			} else {
				plugin.getLogger().info("HELP: " + cmd.getName() + " player <name>");
			}
		} else if (subCommand.compareToIgnoreCase(CMD_SETPLAYER) == 0) {
			// The isNumeric check lets parseDouble run without throwing; anything parseDouble
			// accepts, such as 2.5 or 1e3, passes.
			if ((args.length == 3) && (!args[1].isEmpty()) && (!args[2].isEmpty()) && (isNumeric(args[2]))) {
				assert isNumeric(args[2]); 
				String playerName = args[1];
				double demerits = Double.parseDouble(args[2]); 
				doSetPlayerDemeritsCommand(playerName, demerits);
			} else {
				plugin.getLogger().info("HELP: " + cmd.getName() + " setplayer <name> <#demerits>");
			}
		} else if (subCommand.compareToIgnoreCase(CMD_TEST) == 0) {
			doTestCommand(args);
		} else {
			plugin.getLogger().info("Unknown sub-command.");
		}
	}


	private static boolean isNumeric(String str) {  
		try {  
			Double.parseDouble(str);  
		} catch(NumberFormatException nfe) {  
			return false;  
		}  
		return true;  
	}


	private void doRListCommand() {
		filterEnforcer.printRuleListToLogFile();
	}


	private void doCheckPlayerCommand(String playerName) {
		// Looks up by name string, so the player need not be online.
		double playerWarnings = warningsFile.getPlayerWarnings(playerName);
		plugin.getLogger().info("  ==> Player '" + playerName + "' has: " + playerWarnings + " de-merits for inappropriate language (e.g., swearing).");
		if (!maxWarnings.isEnabled()) {
			plugin.getLogger().info("[!!! The maximum warnings has been disabled, so the de-merits will not have any effect].");
		}
	}


	private void doSetPlayerDemeritsCommand(String playerName, double demerits) {
		plugin.getLogger().info("  ==> Modifying de-merits for Player: '" + playerName + "'.");
		// The new value is logged right after by rereading it through doCheckPlayerCommand.
		warningsFile.setWarnings(playerName, demerits);
		doCheckPlayerCommand(playerName);
	}


	private void doTestCommand(String[] args) {

		// perform the test
		boolean containsBadLanguage = filterEnforcer.containsBadLanguage(concatMsgArgs(args));

		// print output
		if (containsBadLanguage) {
			plugin.getLogger().info("  ==> A filtered word was found in the test message.");
		} else {
			plugin.getLogger().info("  ==> There were NO filtered words found in the test message.");
		}

	}


	// /////////////
	// HELPERS
	// /////////////

	private String concatMsgArgs(String[] args) {
		// args[0] is the subcommand, so the text starts at args[1]: ["test","foo","bar"] gives
		// "foo bar", and a bare "test" gives an empty string.
		if ((args == null) || (args.length <= 1))
			return "";

		StringBuilder message = new StringBuilder();
		message.append(args[1]);

		for (int i=2; i<args.length; i++) {
			message.append(" "); 
			message.append(args[i]);
		}
		return message.toString();
	}

}
