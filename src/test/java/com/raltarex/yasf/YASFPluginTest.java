/*
 * Checks the plug-in's life cycle: enabling, the yasf command as used from the console and by a
 * player, reloading, and stopping the server. Enabling is expected to write filters.yml and
 * warnings.yml to the data folder and to register both the chat filter and the command. A reload
 * is expected to replace the listeners with ones built from the rewritten filters.yml, and
 * stopping the server is expected to remove them.
 */
package com.raltarex.yasf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Enabling, the yasf command, reloading and disabling. */
class YASFPluginTest extends StandInServerTestBase {

	@Test
	void enableWritesTheDefaultFilesAndRegistersListenersAndCommand() throws IOException {
		// start(null) leaves the data folder empty, so both files can only come from the plug-in
		// writing its defaults.
		String log = start(null);
		assertTrue(dataFile("filters.yml").isFile());
		assertTrue(dataFile("warnings.yml").isFile());
		assertTrue(log.contains("YASF loaded 3 filter rules"), log);
		assertTrue(log.contains("Metrics (stand-in) started"), log);
		assertTrue(log.contains("YASF (Yet-Another-Swearing-Filter) Plugin is now Enabled."), log);
		String out = run("chat Steve fuck", "yasf");
		assertLine(out, "(chat cancelled) <Steve> ****");
		assertTrue(out.contains("HELP: yasf"), out);
	}

	@Test
	void unreadableFiltersFileFallsBackToTheDefaults() throws IOException {
		// The unclosed bracket makes the YAML unreadable; the error is logged and the three
		// default rules still load.
		String log = start("rules: [unclosed\n");
		assertTrue(log.contains("Can't load/parse"), log);
		assertTrue(log.contains("YASF loaded 3 filter rules"), log);
	}

	@Test
	void playerYasfShowsOwnDemeritsAndTheBanThreshold() throws IOException {
		start(null);
		// Steve asks about Alex as a player; the reply is about Steve's own count, and no line
		// about Alex is expected.
		String out = run("yasf setplayer Steve 2", "cmd Steve /yasf player Alex");
		assertLine(out, "[to Steve] You currently have: 2.0 de-merits for inappropriate language (e.g., swearing).");
		assertLine(out, "[to Steve] [An automatic ban occurs when that number reaches:  5.0].");
		assertFalse(out.contains("Player 'Alex'"), out);
	}

	@Test
	void consoleYasfSubCommands() throws IOException {
		start(null);
		// "2.5" shows that fractional de-merits are accepted, and "lots" is not a number, so the
		// setplayer help is expected.
		String out = run("yasf", "yasf test what a bitch", "yasf test hello there", "yasf player Steve",
			"yasf setplayer Steve 2.5", "yasf setplayer Steve lots", "yasf rrlist", "yasf bogus");
		assertTrue(out.contains("HELP: yasf test <testString>  |  player <name>  |  setplayer <name> <#demerits>"), out);
		assertTrue(out.contains("A filtered word was found in the test message."), out);
		assertTrue(out.contains("There were NO filtered words found in the test message."), out);
		assertTrue(out.contains("Player 'Steve' has: 0.0 de-merits"), out);
		assertTrue(out.contains("Player 'Steve' has: 2.5 de-merits"), out);
		assertTrue(out.contains("HELP: yasf setplayer <name> <#demerits>"), out);
		assertTrue(out.contains("There are 3 filter rules loaded:"), out);
		assertTrue(out.contains("Unknown sub-command."), out);
		writeFilters("rules:\n- filter: fuck\n");
		out = run("yasf reload");
		assertTrue(out.contains("RE-LOADING YASF PLUGIN"), out);
		assertTrue(out.contains("YASF loaded 1 filter rules"), out);
	}

	@Test
	void reloadReplacesTheListenersAndStopDropsThem() throws IOException {
		start(null);
		run("chat Steve damn");
		writeFilters("default_actions:\n- message: New rules\n- bumpcount: 1\nrules:\n- filter: damn\n");
		// 2.0 de-merits is one from the first chat under the default rules plus one from the new
		// default_actions. The absent default warning shows that the old listener is gone.
		String out = run("yasf reload", "chat Steve damn", "yasf player Steve");
		assertLine(out, "[to Steve] New rules");
		assertFalse(out.contains("Please watch your language."), out);
		assertTrue(out.contains("Player 'Steve' has: 2.0 de-merits"), out);
		// After the server stops, the same swear is expected to pass unchanged because the
		// listeners are dropped.
		server.stop();
		assertLine(run("chat Steve damn"), "<Steve> damn");
	}
}
