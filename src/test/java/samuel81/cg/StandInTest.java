package samuel81.cg;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandIn;

/**
 * Base of the tests: one stand-in server per test class (each class runs in its own JVM), started in a
 * new folder. Tests type lines as players and the console would, and read what is shown.
 */
public abstract class StandInTest {

	protected static StandIn server;
	protected static File folder;
	private static ByteArrayOutputStream out;
	/**
	 * A character offset into the decoded output: the part already returned by earlier calls.
	 */
	private static int seen;

	@BeforeClass
	public static void start() throws Exception {
		folder = Files.createTempDirectory("cg").toFile();
		out = new ByteArrayOutputStream();
		// Autoflush is on, so everything printed is in the buffer by the time run reads it.
		server = new StandIn(folder, new PrintStream(out, true, "UTF-8"));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** Runs the lines and returns what they printed. */
	protected static String run(String... lines) throws Exception {
		for (String line : lines)
			server.run(line);
		// The whole buffer is decoded each time and cut at seen. Decoding and cutting both count
		// characters, so a multi-byte « cannot shift the cut.
		String all = new String(out.toByteArray(), "UTF-8");
		String shown = all.substring(seen);
		seen = all.length();
		return shown;
	}

	/**
	 * The op "Admin" makes a TDM arena with its lobby at 0 0 0, red spawn at 10 64 0, blue at -10 64 0,
	 * spectators at 0 70 0, and Min_Players 1 (set in the Arena Editor).
	 */
	protected static void readyArena(String arena) throws Exception {
		run("join Admin", "op Admin", "Admin /cg arena " + arena + " create TDM", "Admin move 0 0 0",
				"Admin /cg arena " + arena + " setlobby", "Admin move 10 64 0", "Admin /cg arena " + arena + " addspawn RED",
				"Admin move -10 64 0", "Admin /cg arena " + arena + " addspawn BLUE", "Admin move 0 70 0",
				"Admin /cg arena " + arena + " addspawn SPEC", "Admin /cg arena " + arena + " edit", "Admin click 1",
				"Admin chat 1", "tick 1", "Admin close");
	}

	/** The players join the ready arena, red and blue, and the match starts after the countdown. */
	protected static String startMatch(String arena, String red, String blue) throws Exception {
		// Clicks 0 and 8 pick red and blue. The wait of 11 is meant to outlast the countdown.
		return run("join " + red, "join " + blue, red + " /cg join " + arena, red + " click 0", blue + " /cg join " + arena,
				blue + " click 8", "wait 11");
	}

	/** A file of the plug-in's data folder, e.g. "Arenas.yml". */
	protected static File file(String name) {
		return new File(folder, "plugins/CG/" + name);
	}

	/** The plug-in's YAML file as it is on disk now. */
	protected static YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/** The player's data file, Player/UUID.yml, with the UUID the stand-in server gives the name. */
	protected static YamlConfiguration playerData(String name) {
		// Offline-mode Bukkit derives a player's UUID this way, so the file name follows from the
		// name alone.
		return yml("Player/" + UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)) + ".yml");
	}

	/** The last line shown that starts with the prefix, e.g. the slot "  5: " of the last menu opened. */
	protected static String line(String shown, String prefix) {
		String found = null;
		for (String l : shown.split("\n"))
			if (l.startsWith(prefix))
				found = l;
		// With no match this returns the text "null", so a contains() check fails plainly instead
		// of throwing.
		return String.valueOf(found);
	}
}
