// Stand-in for a Bukkit server (not the real thing): it loads the plug-in jars in ./plugins, reads
// console lines from standard input until "stop" or the end of input, and ticks 20 times a second and
// after each line, running the tasks that are due. At the end of input it first lets the tasks still
// waiting run. It has no network, so players act through console verbs:
//   join NAME | op NAME | chat NAME TEXT | cmd NAME /LINE | sign NAME L1|L2|L3|L4 | book NAME TITLE|AUTHOR|PAGE|PAGE...
// Any other line is a console command. What happens to players is printed.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server, ConsoleCommandSender {
	private static final Logger LOGGER = Logger.getLogger("Server");
	private static final long TICK_MILLIS = 50;

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final World world = new World("world");

	/** Becomes the server that Bukkit answers with; log lines of every logger go to the console. */
	public StandInServer() {
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) root.removeHandler(handler);
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				if (!isLoggable(record)) return;
				System.out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
				if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
			}

			@Override
			public void flush() { }

			@Override
			public void close() { }
		});
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer server = new StandInServer();
		server.loadPlugins(new File("plugins"));
		BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
		Thread console = new Thread(() -> readConsole(lines), "Console");
		console.setDaemon(true);
		console.start();
		boolean endOfInput = false;
		while (true) {
			Optional<String> line = lines.poll(TICK_MILLIS, TimeUnit.MILLISECONDS);
			if (line == null) {
				server.scheduler.tick();
				if (endOfInput && !server.scheduler.hasTasks()) break;
			} else if (line.isEmpty()) {
				endOfInput = true;
			} else if (line.get().trim().equals("stop")) {
				break;
			} else {
				server.handle(line.get());
			}
		}
		server.stop();
	}

	/** Hands each console line on to the server's thread, then an empty Optional at the end of input. */
	private static void readConsole(BlockingQueue<Optional<String>> lines) {
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line; (line = console.readLine()) != null; ) lines.add(Optional.of(line));
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Could not read the console", e);
		}
		lines.add(Optional.empty());
	}

	/** Loads and enables each jar in the folder, in the order of their names. */
	public void loadPlugins(File pluginsFolder) {
		File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) {
			LOGGER.warning("No plug-in folder " + pluginsFolder.getAbsolutePath());
			return;
		}
		Arrays.sort(jars);
		for (File jar : jars) loadPlugin(jar, pluginsFolder);
	}

	/** Loads a plug-in jar, or folder of classes, with its data folder in pluginsFolder, and enables it. */
	public void loadPlugin(File file, File pluginsFolder) {
		try {
			JavaPlugin plugin = new JavaPluginLoader().loadPlugin(file, pluginsFolder, this);
			plugins.add(plugin);
			pluginManager.enablePlugin(plugin);
		} catch (IOException | ReflectiveOperationException | RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Could not load " + file, e);
		}
		scheduler.tick();
	}

	public void stop() {
		LOGGER.info("Stopping the server");
		for (JavaPlugin plugin : plugins) pluginManager.disablePlugin(plugin);
		scheduler.tick();
	}

	/** One console line, then a tick. */
	public void handle(String line) {
		String[] words = line.trim().split(" ", 3);
		try {
			switch (words[0]) {
				case "join":
					pluginManager.callEvent(new PlayerLoginEvent(player(words[1])));
					System.out.println(words[1] + " joined the game");
					break;
				case "op": player(words[1]).setOp(true); break;
				case "chat": chat(player(words[1]), words[2]); break;
				case "cmd": command(player(words[1]), words[2]); break;
				case "sign": sign(player(words[1]), words[2]); break;
				case "book": book(player(words[1]), words[2]); break;
				case "": break;
				default: dispatchCommand(this, line);
			}
		} catch (RuntimeException e) {
			System.out.println("Could not run '" + line + "': " + e);
		}
		scheduler.tick();
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, playerName -> new Player(playerName, world));
	}

	private void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		System.out.println((event.isCancelled() ? "(chat cancelled) <" : "<") + player.getName() + "> " + event.getMessage());
	}

	private void command(Player player, String commandLine) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, commandLine);
		pluginManager.callEvent(event);
		if (event.isCancelled()) System.out.println("(command cancelled) " + event.getMessage());
		else dispatchCommand(player, event.getMessage().replaceFirst("^/", ""));
	}

	private void sign(Player player, String text) {
		String[] given = text.split("\\|", -1);
		String[] lines = new String[4];
		for (int i = 0; i < lines.length; i++) lines[i] = i < given.length ? given[i] : "";
		SignChangeEvent event = new SignChangeEvent(player, lines);
		pluginManager.callEvent(event);
		System.out.println("Sign by " + player.getName() + ": " + String.join("|", event.getLines()) + (event.isCancelled() ? " (edit cancelled)" : " (saved)"));
	}

	private void book(Player player, String text) {
		List<String> pages = new ArrayList<>(Arrays.asList(text.split("\\|", -1)));
		String title = pages.remove(0);
		String author = pages.isEmpty() ? null : pages.remove(0);
		PlayerEditBookEvent event = new PlayerEditBookEvent(player, new BookMeta(title, author, null, pages));
		pluginManager.callEvent(event);
		System.out.println("Book by " + player.getName() + (event.isCancelled() ? ": edit cancelled" : ": edit saved"));
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		System.out.println("Unknown command: " + commandLine);
		return false;
	}

	@Override
	public PluginManager getPluginManager() { return pluginManager; }

	@Override
	public BukkitScheduler getScheduler() { return scheduler; }

	@Override
	public ConsoleCommandSender getConsoleSender() { return this; }
}
