/*
 * Drives the /cg command through script lines and checks the text each sender gets back. It covers
 * the help menu filtered by permission and by sender kind, tab completion at each argument
 * position, and alias routing that ignores case and echoes the typed label in usage lines. It also
 * covers the messages for failing result codes, and a reload that ends running arenas and reads
 * the YAML files again. Each test creates its own players with join, op and perm lines, so the
 * tests use distinct player and arena names to keep apart on the server started once for the
 * class.
 */
package samuel81.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 2 (help), 3 (tab completion) and 27 (reload), the routing of /cg and the result codes of Commands. */
public class CommandsTest extends StandInTest {

	@Test
	public void helpListsWhatTheSenderMayRun() throws Exception {
		// A joined player with no permission or op sees only the player commands; the exact
		// expected text fixes both the wording and the order of the lines.
		run("join HelpPlain");
		assertEquals(lines("HelpPlain", "--- Help Menu ---", "/cg list - List of all arena", "/cg stats <Player> - Check player stats",
				"/cg inventory - Open gun loadout", "/cg shop [Group] - Open gun shop", "/cg join [Arena] - Join an arena",
				"/cg mission [Mission] <arg1> - Mission command", "/cg perks - Open Perks GUI"), run("HelpPlain /cg"));
		// Granting cg.give alone adds the give line, so each help line is gated by its own
		// permission and not by op status.
		assertTrue(run("perm HelpPlain cg.give", "HelpPlain /cg")
				.contains("[HelpPlain] [CG] /cg give [Player] [Type] <arg1> <arg2> - Give an account coin, exp, or gun"));

		String op = run("join HelpOp", "op HelpOp", "HelpOp /cg");
		assertTrue(op.contains("[HelpOp] [CG] /cg arena [Arena] <arg1> <arg2> - Create, Remove, Start, Stop, Edit, Set lobby, and Adding spawn to arena"));
		assertTrue(op.contains("[HelpOp] [CG] /cg gun [Gun] [arg1] <arg2> <arg3> <arg4> - Add or remove gun to/from game"));
		// The op's help has no /cg leave line, although the leave command itself answers in
		// resultCodesAnswerTheSender.
		assertFalse(op.contains("/cg leave"));
		// The console types commands without the slash; it sees admin lines such as group but not
		// the inventory line, which the console is refused in resultCodesAnswerTheSender.
		String console = run("console cg");
		assertTrue(console.contains("[console] [CG] /cg group [Group] <arg1> - Add or remove gun group (Grouping all gun into one)"));
		assertFalse(console.contains("/cg inventory"));
	}

	@Test
	public void tabCompletesSubcommandsAndTheirArguments() throws Exception {
		// Each tab line completes the word after the last space, so a trailing space asks for the
		// next argument; matching is by prefix and ignores case, as "p" giving Primary shows.
		String shown = run("join TabOp", "op TabOp", "join TabPlain", "TabOp tab /cg ", "TabPlain tab /cg ", "TabOp tab /cg g",
				"TabOp tab /cg gun Carbine ", "TabOp tab /cg gun AK47 add 5 p", "TabOp tab /cg gun AK47 add 5 Primary ",
				"TabOp tab /cg gun AK47 add 5 Primary Unit ", "TabOp tab /cg give TabPlain ", "TabOp tab /cg give TabPlain gun py",
				"TabOp tab /cg message help_", "TabOp tab /cg group D", "TabOp tab /cg nothing ");
		// One output line per tab request, in script order; the empty last line shows that an
		// unknown subcommand completes to nothing rather than falling back to the subcommand list.
		assertEquals("[TabOp tab] list, stats, inventory, arena, message, gun, give, group, shop, join, mission, perks, reload\n"
				+ "[TabPlain tab] list, stats, inventory, shop, join, mission, perks\n"
				+ "[TabOp tab] gun, give, group\n"
				+ "[TabOp tab] add, remove, info\n"
				+ "[TabOp tab] Primary\n"
				+ "[TabOp tab] Unit, Hour, Infinite\n"
				+ "[TabOp tab] Default\n"
				+ "[TabOp tab] gun, coin, exp, stat_point\n"
				+ "[TabOp tab] Python\n"
				+ "[TabOp tab] Help_Title, Help_Cmd\n"
				+ "[TabOp tab] Default\n"
				+ "[TabOp tab] \n", shown);
	}

	@Test
	public void routingIgnoresAliasCaseFallsBackToHelpAndUsesTheTypedLabel() throws Exception {
		// MSG routes to message, G to gun and Gr to group, and "nothing here" is no subcommand, so
		// it falls back to the help menu.
		String shown = run("join Router", "op Router", "Router /cg MSG Game_Start", "Router /cg nothing here", "Router /cg G",
				"Router /cg Gr", "Router tab /cg MSG help_", "Router tab /cg GI");
		// message prints the configured text raw, with its & colour code left in place.
		assertTrue(shown.contains("[Router] [CG] --- Raw Message ---\n[Router] &1Game Started!"));
		assertTrue(shown.contains("[Router] [CG] --- Help Menu ---\n[Router] [CG] /cg list - List of all arena"));
		// The usage line repeats the label as typed, G or Gr, not the full subcommand name.
		assertTrue(shown.contains("[Router] [CG] /cg G [Gun] [arg1] <arg2> <arg3> <arg4>"));
		assertTrue(shown.contains("[Router] [CG] /cg Gr [Group] <arg1>"));
		assertTrue(shown.contains("[Router tab] Help_Title, Help_Cmd\n[Router tab] give\n"));
	}

	@Test
	public void resultCodesAnswerTheSender() throws Exception {
		// Coder is neither op nor granted cg.give, so give fails with the generic error and no
		// Giving message is sent.
		String shown = run("join Coder", "Coder /cg give Coder coin 5", "Coder /cg leave", "Coder /cg join Nowhere",
				"console cg inventory", "console cg gun Nope info", "console cg group");
		assertTrue(shown.contains("[Coder] [CG] An error has been occured!"));
		assertFalse(shown.contains("Giving"));
		assertTrue(shown.contains("[Coder] [CG] You're not in game"));
		assertTrue(shown.contains("[Coder] [CG] There's an error with Arena name, either its already used / didnt exist!"));
		assertTrue(shown.contains("[console] [CG] An error has been occured!"));
		assertTrue(shown.contains("[console] [CG] There's an error with Gun name, either its already used / didnt exist!"));
		// group without a name prints both usage forms and then the general usage line.
		assertTrue(shown.contains("[console] [CG] /cg group [Name] add\n[console] [CG] /cg group [Name] remove\n"
				+ "[console] [CG] /cg group [Group] <arg1>"));
	}

	@Test
	public void reloadStopsTheArenasAndReadsTheConfigsAgain() throws Exception {
		// Item.yml and Message.yml are edited on disk while a match runs in R, so the reload must
		// both end that match and pick up the new price and countdown message.
		readyArena("R");
		startMatch("R", "RRed", "RBlue");
		YamlConfiguration items = yml("Item.yml");
		items.set("Guns.AK47", "PRIMARY;40;UNIT;Default");
		items.save(file("Item.yml"));
		YamlConfiguration messages = yml("Message.yml");
		messages.set("Message.Countdown_Start", "&2Countdown reloaded!");
		messages.save(file("Message.yml"));

		String shown = run("console cg reload");
		assertTrue(shown.contains("[RRed] [CG] Game has been ended."));
		assertTrue(shown.contains("[console] [CG] Reload completed!"));
		// Rejoining after the reload runs a fresh countdown, and its start message must come from
		// the edited Message.yml.
		shown = run("Admin /cg arena R info", "Admin /cg gun AK47 info", "RRed /cg join R", "RRed click 0", "RBlue /cg join R",
				"RBlue click 8");
		assertTrue(shown.contains("[Admin] [CG] Status: STOPPED"));
		assertTrue(shown.contains("[Admin] [CG] [+] Price : 40"));
		assertTrue(shown.contains("[RRed] [CG] Countdown reloaded!"));
		// The reload reads Item.yml without writing its loaded values back over the edit.
		assertEquals("PRIMARY;40;UNIT;Default", yml("Item.yml").getString("Guns.AK47"));
	}

	@Test
	public void reloadIsListedExactlyForWhoMayRunIt() throws Exception {
		// ArenaAdmin holds only cg.arena and Reloader only cg.reload.
		run("join ArenaAdmin", "perm ArenaAdmin cg.arena", "join Reloader", "perm Reloader cg.reload");
		for (String name : new String[] { "ArenaAdmin", "Reloader" }) {
			// The test does not fix who may reload; it requires the help line and the tab offer to
			// agree with whether running reload succeeds, so changing the permission check in one
			// place and not the others fails.
			boolean listed = run(name + " /cg").contains("/cg reload");
			boolean offered = run(name + " tab /cg re").contains("reload");
			boolean runs = run(name + " /cg reload").contains("[" + name + "] [CG] Reload completed!");
			assertEquals(name + " is shown /cg reload in help", runs, listed);
			assertEquals(name + " is offered reload by tab", runs, offered);
		}
	}

	/** What the player is shown: each text after "[CG] ", one a line. */
	private static String lines(String player, String... texts) {
		// For example lines("A", "x", "y") yields "[A] [CG] x\n[A] [CG] y\n", the form the
		// transcript takes for plugin messages.
		StringBuilder b = new StringBuilder();
		for (String text : texts)
			b.append('[').append(player).append("] [CG] ").append(text).append('\n');
		return b.toString();
	}
}
