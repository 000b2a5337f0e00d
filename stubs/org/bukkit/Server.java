// Stand-in for the Bukkit API (stubs/, see README): the server the plug-in sees. It holds the one
// world "world", the online players, the plug-ins and the scheduler, and prints what players and the
// console see to one stream, colour codes stripped.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

	private final PrintStream out;
	private final String version;
	private final Logger logger = Logger.getAnonymousLogger();
	private final World world = new World("world");
	private final Map<UUID, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);

	public Server(PrintStream out, String version) {
		this.out = out;
		this.version = version;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[console] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** Prints one line of what someone sees, colour codes stripped. */
	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	public Logger getLogger() {
		return logger;
	}

	public String getBukkitVersion() {
		return version;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	public Player getPlayer(UUID id) {
		return players.get(id);
	}

	/**
	 * Only an exact name, ignoring case, is found here; Bukkit's getPlayer(String) also matches an
	 * online player whose name starts with the text.
	 */
	public Player getPlayer(String name) {
		for (Player p : players.values())
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public void addPlayer(Player player) {
		players.put(player.getUniqueId(), player);
	}

	public void removePlayer(Player player) {
		players.remove(player.getUniqueId());
	}

	public void addCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line (without the slash) as the sender would type it. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		if (!command.getPlugin().isEnabled()) {
			sender.sendMessage("Cannot execute command '" + words[0] + "': the plug-in is disabled.");
			return false;
		}
		// No permission test is made here, and a false result sends no usage text, unlike Bukkit,
		// which stops a sender lacking the command's permission and prints the declared usage.
		try {
			return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable t) {
			t.printStackTrace();
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
	}
}
