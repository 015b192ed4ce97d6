package com.raltarex.yasf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, as a server owner does, and reads what its console prints.
 */
abstract class StandInServerTestBase {
	@TempDir
	File pluginsFolder;
	StandInServer server;
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private final PrintStream systemOut = System.out;

	/** Loads and enables the plug-in, with this filters.yml in its data folder; null keeps the default. */
	String start(String filtersYml) throws IOException {
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
		if (filtersYml != null) writeFilters(filtersYml);
		server = new StandInServer();
		server.loadPlugin(new File("target/classes"), pluginsFolder);
		return takeConsole();
	}

	void writeFilters(String filtersYml) throws IOException {
		dataFile("filters.yml").getParentFile().mkdirs();
		Files.writeString(dataFile("filters.yml").toPath(), filtersYml);
	}

	File dataFile(String name) { return new File(new File(pluginsFolder, "YASF"), name); }

	/** Console lines, each followed by the server's tick; returns what the console printed. */
	String run(String... lines) {
		for (String line : lines) server.handle(line);
		return takeConsole();
	}

	/** Lets this many ticks pass with no console line; returns what the console printed. */
	String waitTicks(int ticks) {
		for (int i = 0; i < ticks; i++) server.getScheduler().tick();
		return takeConsole();
	}

	static void assertLine(String printed, String line) {
		assertTrue(printed.lines().anyMatch(line::equals), () -> "no line \"" + line + "\" in:\n" + printed);
	}

	String takeConsole() {
		String printed = console.toString(StandardCharsets.UTF_8);
		console.reset();
		return printed;
	}

	@AfterEach
	void stopServer() {
		if (server != null) server.stop();
		System.setOut(systemOut);
	}
}
