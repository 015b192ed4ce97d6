/*
 * Feeds console lines to the test server to check how the swearing filter treats chat, commands,
 * signs, books, excluded players and the rules read from filters.yml. Each test calls start to
 * enable the plug-in with a given filters.yml, or the default one when it passes null, and then
 * calls run. It asserts on the console text that run returns, where cancellations, saves and
 * messages to players show up as printed lines.
 */
package com.raltarex.yasf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

/** What players write, as DexSwearingListener filters it. */
class FilteringTest extends StandInServerTestBase {

	@Test
	void chatWithASwearIsFilteredCancelledAndWarned() throws IOException {
		start(null);
		// The final "yasf player Steve" reads the count after both chats; 1.0 means the default
		// rules add one de-merit for the swear and none for "hello".
		String out = run("chat Steve what the fuck", "chat Steve hello", "yasf player Steve");
		assertLine(out, "(chat cancelled) <Steve> what the ****");
		assertLine(out, "[to Steve] Please watch your language.");
		assertLine(out, "<Steve> hello");
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
		// of "[to Steve]" lines; exactly one means the clean line drew no warning.
		assertEquals(1, out.split("\\[to Steve\\]", -1).length - 1, out);
		assertTrue(out.contains("Player 'Steve' has: 1.0 de-merits"), out);
	}

	@Test
	void commandWithASwearIsCancelledAndNeverRuns() throws IOException {
		start(null);
		String out = run("cmd Steve /yasf shit");
		// The expected "/yasf****" shows that the space before the swear is replaced along with
		// it, and the missing "You currently have" reply shows that the yasf command never ran.
		assertLine(out, "(command cancelled) /yasf****");
		assertFalse(out.contains("You currently have"), out);
	}

	@Test
	void signLinesWithSwearsAreReplacedAndTheEditCancelled() throws IOException {
		start(null);
		// Sign lines are separated by '|', with an empty fourth line; the accented i in the third
		// line is still expected to be caught, while a clean sign is saved unchanged.
		assertLine(run("sign Steve shit|ok|sh\u00EFt|"), "Sign by Steve: ****|ok|****| (edit cancelled)");
		assertLine(run("sign Steve hello|ok||"), "Sign by Steve: hello|ok|| (saved)");
	}

	@Test
	void bookEditWithASwearInAPageOrTheDisplayNameIsCancelled() throws IOException {
		start(null);
		String out = run("book Steve Title|Steve|hello|damn it", "book Steve Title|Steve|hello");
		assertLine(out, "Book by Steve: edit cancelled");
		assertLine(out, "Book by Steve: edit saved");
		// The event is built by hand so the swear sits only in the display name, with a clean
		// page; cancellation is read from the event itself.
		PlayerEditBookEvent event = new PlayerEditBookEvent(new Player("Steve", new World("world")), new BookMeta("Title", "Steve", "shit list", List.of("hello")));
		Bukkit.getServer().getPluginManager().callEvent(event);
		assertTrue(event.isCancelled());
	}

	@Test
	void excludedOpsAndPlayersAreNotFiltered() throws IOException {
		start("""
			playerExclusions:
			- excludeOps: true
			- excludedPlayers: [Alex]
			rules:
			- filter: fuck
			""");
		// Steve is made an operator first, and "ALEX" is upper case against "Alex" in the config,
		// so a case-insensitive name match is expected; only Bob is filtered.
		String out = run("op Steve", "chat Steve fuck", "chat ALEX fuck", "chat Bob fuck");
		assertLine(out, "<Steve> fuck");
		assertLine(out, "<ALEX> fuck");
		assertLine(out, "(chat cancelled) <Bob> ****");
	}

	@Test
	void rulesAreParsedFromFiltersYml() throws IOException {
		String log = start("""
			rules:
			- filter: ' Fuck , DAMN, nosuch'
			- regexFilter: 'bad(word)+'
			- regexFilter: '(unclosed'
			""");
		// The unknown name is reported with its leading space, which shows the list is split on
		// commas without trimming that entry.
		assertTrue(log.contains("UNKNOWN STANDARD FILTER: ' nosuch'"), log);
		assertTrue(log.contains("failed to compile regex: ((unclosed)"), log);
		// Three rules, one per list entry, so the regex that failed to compile still counts.
		assertTrue(log.contains("YASF loaded 3 filter rules"), log);
		String out = run("yasf test badwordword", "yasf test d\u00E4mn", "yasf test F\u00A7cUCK", "yasf test good words");
		// Three hits are expected: "badwordword" fits bad(word)+, the umlaut in "dämn" still
		// matches damn, and the colour code §c is ignored inside "F§cUCK".
		assertEquals(3, out.split("A filtered word was found", -1).length - 1, out);
		assertTrue(out.contains("There were NO filtered words"), out);
		// The expected line shows "$c" removed and "&a" turned into a section-sign colour code,
		// while the swear is starred.
		assertLine(run("chat Steve d\u00E4mn $chi &ahi"), "(chat cancelled) <Steve> **** hi \u00A7ahi");
		assertTrue(run("yasf rrlist").contains(" ==> null"), "the rule that failed to compile is listed");
	}
}
