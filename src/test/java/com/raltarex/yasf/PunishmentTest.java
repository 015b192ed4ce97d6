/*
 * Checks what happens when rules match: the actions listed under a rule, how the actions of
 * several matching rules combine, the maximum number of warnings and the checks made at login.
 * Each test writes its own filters.yml, or keeps the default one, and runs console lines. It then
 * reads the console, sometimes after waitTicks, because kills, kicks and bans only print once the
 * server has ticked on.
 */
package com.raltarex.yasf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** The actions of matching rules, the maximum of warnings and the checks at login. */
class PunishmentTest extends StandInServerTestBase {

	@Test
	void ruleActionsAreApplied() throws IOException {
		start("""
			rules:
			- filter: fuck
			  actions:
			  - message: Watch it
			  - resetwarnings
			  - bumpcount: 2
			  - deop
			  - burn
			  - kill
			  - kick
			  - ban
			  - cmd: yasf player <player>
			""");
		// Steve is made an operator so that deop has an effect. resetwarnings runs before
		// bumpcount, so the count set to 1 goes to 0 and then to 2, which explains the "2.0"
		// below; 5.0 is the default limit.
		String out = run("op Steve", "yasf setplayer Steve 1", "chat Steve fuck");
		assertLine(out, "[to Steve] Watch it");
		assertLine(out, "[to Steve] [AUTOMATIC] DE-OPPED: Swearing and/or Inappropriate Language: (2.0 of 5.0 warnings before getting banned)");
		assertLine(out, "Steve is no longer an operator");
		// The explode action is expected to call createExplosion with power 0.0.
		assertTrue(out.contains("Explosion of power 0.0"), out);
		assertLine(out, "Steve is on fire for 5000 ticks");
		assertTrue(out.contains("Player 'Steve' has: 2.0 de-merits"), out);
		// The notices come at once; the server goes on ticking while the kill, kick and ban wait 4 seconds.
		assertTrue(out.contains("[AUTOMATIC] KILLED") && out.contains("[AUTOMATIC] KICKED") && out.contains("[AUTOMATIC] BANNED"), out);
		assertFalse(out.contains("Steve died") || out.contains("Steve was kicked") || out.contains("Steve is now banned"), out);
		// 80 ticks is 4 seconds at Minecraft's 20 ticks per second, enough for the delayed kill,
		// kick and ban.
		out = waitTicks(80);
		assertLine(out, "Steve died");
		assertTrue(out.contains("Steve was kicked"), out);
		assertLine(out, "Steve is now banned");
	}

	@Test
	void actionsOfAllMatchingRulesAreMerged() throws IOException {
		start("""
			rules:
			- filter: fuck
			  actions:
			  - message: First
			  - bumpcount: 1
			  - burn
			  - cmd: yasf test one
			- filter: damn
			  actions:
			  - message: Second
			  - bumpcount: 3
			  - cmd: yasf player <player>
			""");
		// Both rules match one line; the messages of both are expected and so is the burn from the
		// first.
		String out = run("chat Steve fuck damn");
		assertLine(out, "(chat cancelled) <Steve> **** ****");
		assertLine(out, "[to Steve] First");
		assertLine(out, "[to Steve] Second");
		// 3.0 rather than 1 + 3 = 4 means the bumpcounts of matching rules are not summed; the
		// larger one is expected.
		assertLine(out, "[to Steve] [AUTOMATIC] BURNED:Swearing and/or Inappropriate Language: (3.0 of 5.0 warnings before getting banned)");
		// The first rule's command must print before the second rule's, so commands are expected
		// in rule order.
		int first = out.indexOf("There were NO filtered words"), second = out.indexOf("Player 'Steve' has: 3.0");
		assertTrue(0 <= first && first < second, out);
	}

	@Test
	void reachingMaxWarningsBansInsteadOfTheRulesActions() throws IOException {
		start("""
			maxwarnings: 2
			rules:
			- filter: fuck
			  actions:
			  - bumpcount: 2
			  - burn
			""");
		// From 0, a bumpcount of 2 reaches maxwarnings 2, so a ban is expected in place of the
		// rule's burn.
		String out = run("chat Steve fuck") + waitTicks(80);
		assertLine(out, "[to Steve] [AUTOMATIC] BANNED: Swearing and/or Inappropriate Language: (maximum number of warnings reached: 2.0 of 2.0). Maximum number of warnings reached.");
		assertLine(out, "Steve is now banned");
		assertFalse(out.contains("on fire"), out);
	}

	@Test
	void maxWarningsActionsRunInsteadOfTheBan() throws IOException {
		start("""
			maxwarnings: 2
			maxwarnings_actions:
			- message: Too many warnings
			- cmd: yasf player <player>
			rules:
			- filter: fuck
			  actions:
			  - bumpcount: 2
			""");
		String out = run("chat Steve fuck");
		assertLine(out, "[to Steve] Too many warnings");
		// With maxwarnings_actions set, the count still reaches 2 but those actions replace the
		// ban.
		assertTrue(out.contains("Player 'Steve' has: 2.0 de-merits"), out);
		assertFalse(out.contains("banned"), out);
	}

	@Test
	void maxWarningsZeroTurnsTheLimitOff() throws IOException {
		start("""
			maxwarnings: 0
			rules:
			- filter: fuck
			  actions:
			  - bumpcount: 10
			""");
		// A count of 10 with maxwarnings 0 brings no ban, because 0 turns the limit off.
		String out = run("chat Steve fuck", "yasf player Steve");
		assertTrue(out.contains("Player 'Steve' has: 10.0 de-merits"), out);
		assertTrue(out.contains("The maximum warnings has been disabled"), out);
		assertFalse(out.contains("banned"), out);
	}

	@Test
	void loginBansForStoredWarningsAndForABadName() throws IOException {
		start(null);
		// A stored count of 5 meets the default limit of 5 at login, and "ShitHead" contains a
		// filtered word; the ticks let both delayed bans print.
		String out = run("yasf setplayer Steve 5", "join Steve", "join ShitHead") + waitTicks(80);
		assertTrue(out.contains("[to Steve] [AUTOMATIC] BANNED: Maximum number of warnings reached"), out);
		assertLine(out, "Steve is now banned");
		assertLine(out, "[to ShitHead] Your user name appears to contain inappropriate language.");
		assertLine(out, "ShitHead is now banned");
	}

	@Test
	void loginLetsInExceptionsAndAnyNameWhenBlockingIsOff() throws IOException {
		start("""
			blockplayers_exceptions: [ShitHead]
			rules:
			- filter: shit
			""");
		// The test expects the excepted name to pass uncensored in chat as well, even though
		// "shit" is a rule.
		String out = run("join ShitHead", "chat Steve hi ShitHead");
		assertLine(out, "<Steve> hi ShitHead");
		assertFalse(out.contains("banned"), out);
		writeFilters("blockplayers: false\nrules:\n- filter: shit\n");
		// writeFilters only changes the file; "yasf reload" is what reads it, after which
		// blockplayers: false lets any name in.
		out = run("yasf reload", "join ShitFace");
		assertLine(out, "ShitFace joined the game");
		assertFalse(out.contains("banned"), out);
	}
}
