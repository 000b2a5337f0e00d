/*
 * Covers arena setup: the create, setlobby, addspawn, info, delete, start and stop subcommands,
 * the Arena Editor inventory, and join signs placed in the world. Each test checks both the chat
 * answers and what Arenas.yml holds afterwards. The sign helper reads a sign's four lines with
 * colours stripped, so tests compare plain text such as [CG]|Join|N|STOPPED.
 */
package samuel81.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.junit.Test;

/** Jobs 5 (arena setup commands), 6 (Arena Editor) and 7 (join signs). */
public class ArenaSetupTest extends StandInTest {

	/** The four lines of the sign at x 5, y 64 and the given z, colours stripped, joined with "|". */
	private static String sign(int z) {
		// The cast needs a sign to have been placed at 5,64,z first.
		Sign s = (Sign) server.getServer().getWorld("world").getBlockAt(5, 64, z).getState();
		return ChatColor.stripColor(s.getLine(0) + "|" + s.getLine(1) + "|" + s.getLine(2) + "|" + s.getLine(3));
	}

	@Test
	public void setupCommandsWriteTheArenaAndAnswerBadInput() throws Exception {
		run("join Admin", "op Admin", "join Sam");
		assertTrue(run("Admin /cg arena S create TDM").contains("[Admin] [CG] Arena created!"));
		// A new arena starts with Min_Players set to 2.
		assertEquals(2, yml("Arenas.yml").getInt("Arena.S.Min_Players"));
		// The second red add is lower-case and at the same spot, and it is refused. So team names
		// match ignoring case, and a spawn location can't repeat.
		String shown = run("Admin move 1 64 2", "Admin /cg arena S setlobby", "Admin move 10 64 0", "Admin /cg arena S addspawn RED",
				"Admin /cg arena S addspawn red", "Admin move -10 64 0", "Admin /cg arena S addspawn BLUE");
		assertTrue(shown.contains("[Admin] [CG] Lobby setted!"));
		assertTrue(shown.contains("[Admin] [CG] Added red spawn to arena!"));
		assertTrue(shown.contains("[Admin] [CG] Cannot set same location on the spawn!"));
		assertTrue(shown.contains("[Admin] [CG] Added blue spawn to arena!"));
		// A location is stored as x;y;z, then two more numbers, then the world name, with a
		// trailing semicolon.
		assertEquals("1.0;64.0;2.0;0.0;0.0;world;", yml("Arenas.yml").getString("Arena.S.Lobby"));
		// Only one red spawn is kept, even though two adds were made.
		assertEquals(Arrays.asList("10.0;64.0;0.0;0.0;0.0;world;"), yml("Arenas.yml").getStringList("Arena.S.Red_Spawn"));
		shown = run("Admin /cg arena S info");
		assertTrue(shown.contains("[Admin] [CG] Min players: 2"));
		assertTrue(shown.contains("[Admin] [CG] Status: STOPPED"));
		assertTrue(shown.contains("[Admin] [CG] Red spawn: 1"));
		assertTrue(shown.contains("[Admin] [CG] Blue spawn: 1"));
		assertTrue(shown.contains("[Admin] [CG] Join sign: NOT SETTED"));

		// The same error answers both a name that is taken and a name that does not exist.
		String error = "There's an error with Arena name, either its already used / didnt exist!";
		assertTrue(run("Admin /cg arena S create TDM").contains("[Admin] [CG] " + error));
		assertTrue(run("Admin /cg arena Nowhere info").contains("[Admin] [CG] " + error));
		// An unknown game mode gives the generic usage line and writes nothing.
		assertTrue(run("Admin /cg arena S2 create FOO").contains("[Admin] [CG] /cg arena [Arena] <arg1> <arg2>"));
		assertNull(yml("Arenas.yml").get("Arena.S2"));
		assertTrue(run("Admin /cg arena S create").contains("[Admin] [CG] /cg arena [Name] create [GameMode]"));
		assertTrue(run("Admin /cg arena S").contains("[Admin] [CG] /cg arena [Name] addspawn [Team]"));
		// setlobby needs a player, so the console is refused; a player who is not an op is refused
		// delete too.
		assertTrue(run("console cg arena S setlobby").contains("[console] [CG] An error has been occured!s"));
		assertTrue(run("Sam /cg arena S delete").contains("[Sam] [CG] An error has been occured!s"));
		// For a stopped arena with no players, start and stop both answer with the usage line.
		assertTrue(run("Admin /cg arena S start").contains("[Admin] [CG] /cg arena [Arena] <arg1> <arg2>"));
		assertTrue(run("Admin /cg arena S stop").contains("[Admin] [CG] /cg arena [Arena] <arg1> <arg2>"));

		assertTrue(run("Admin /cg arena S delete").contains("[Admin] [CG] Arena deleted!"));
		assertNull(yml("Arenas.yml").get("Arena.S"));
		assertTrue(run("Admin /cg arena S info").contains("[Admin] [CG] " + error));
	}

	@Test
	public void startNeedsBothTeamsAndStopARunningGame() throws Exception {
		readyArena("G");
		// Only Gr joins, so the blue team is empty and start is refused.
		run("join Gr", "join Gb", "Admin /cg arena G edit", "Admin click 1", "Admin chat 2", "tick 1", "Admin close", "Gr /cg join G", "Gr click 0");
		assertTrue(run("Admin /cg arena G start").contains("[Admin] [CG] /cg arena [Arena] <arg1> <arg2>"));
		// With both teams filled, no countdown title appears within 20 ticks, yet start then works
		// and shows the 10-second countdown.
		assertFalse(run("Gb /cg join G", "Gb click 8", "tick 20").contains("Second(s)"));
		assertTrue(run("Admin /cg arena G start", "tick 1").contains("[Gb title] 10 | Second(s)"));
		// Editing is refused once the arena is counting down.
		assertTrue(run("Admin /cg arena G edit").contains("[Admin] [CG] Cannot edit running arena!"));
		// Stop during the countdown is refused with the usage line, and the game still starts
		// afterwards.
		assertTrue(run("Admin /cg arena G stop").contains("[Admin] [CG] /cg arena [Arena] <arg1> <arg2>"));
		assertTrue(run("wait 11").contains("[Gr] [CG] Game Started!"));
		// Stopping a running game ends it, resets the status and sends the players back, Gb to
		// 0,64,0.
		String shown = run("Admin /cg arena G stop", "Admin /cg arena G info");
		assertTrue(shown.contains("[Gr] [CG] Game has been ended. Hope u enjoy the game!"));
		assertTrue(shown.contains("[Admin] [CG] Status: STOPPED"));
		assertEquals("world 0.0 64.0 0.0", server.getServer().getPlayer("Gb").getLocation().toString());
	}

	@Test
	public void editorSavesATypedNumberAndTogglesIngameJoin() throws Exception {
		run("join Eve", "op Eve", "Eve /cg arena E create TDM");
		String shown = run("Eve /cg arena E edit", "Eve click 0");
		assertTrue(shown.contains("[Eve opens Arena Editor]"));
		// Editor slot 0 is Max_Players, whose default value is 10.
		assertTrue(shown.contains("0: PAPER \"Max_Players\" Click here to edit the value / Current value: 10"));
		assertTrue(shown.contains("[Eve] Please type the new value!"));
		// The typed chat line is taken as the value and is not broadcast.
		shown = run("Eve chat 12", "tick 1");
		assertTrue(shown.contains("[Eve] Done changing value!"));
		assertTrue(shown.contains("Current value: 12"));
		assertFalse(shown.contains("<Eve> 12"));
		assertEquals(12, yml("Arenas.yml").getInt("Arena.E.Max_Players"));
		// Slot 5 toggles Ingame_Join, which reads false after one click.
		shown = run("Eve click 5");
		assertTrue(shown.contains("5: REDSTONE_BLOCK \"Ingame_Join\" Click here to switch current boolean / Current boolean: false"));
		assertFalse(yml("Arenas.yml").getBoolean("Arena.E.Ingame_Join"));
		assertTrue(run("Eve close", "Eve /cg arena E info").contains("[Eve] [CG] Join ingame: false"));
		// chat after closing the editor is plain chat again
		assertTrue(run("Eve chat 7", "tick 1").contains("[broadcast] <Eve> 7"));
		assertEquals(12, yml("Arenas.yml").getInt("Arena.E.Max_Players"));
		// Only a player can open the editor.
		assertTrue(run("console cg arena E edit").contains("[console] [CG] An error has been occured!s"));
	}

	@Test
	public void joinSignBindsOpensTheMenuFollowsTheStatusAndOnlyAnOpBreaksIt() throws Exception {
		readyArena("N");
		// One click on slot 5 turns Ingame_Join off, as in the editor test.
		run("Admin /cg arena N edit", "Admin click 5", "Admin close", "sign 5 64 1", "join Nr", "join Nb", "join Nq", "perm Nq cg.Admin");
		// A freshly placed sign is blank, and right-clicking it does nothing until it is bound.
		assertEquals("|||", sign(1));
		assertTrue(run("Nr rightclick 5 64 1").isEmpty());
		assertTrue(run("Admin /cg arena N sign").contains("[Admin] [CG] Please left click on sign u want!"));
		assertTrue(run("Admin leftclick 5 64 1").contains("[Admin] Succesfully created join sign!"));
		assertEquals("[CG]|Join|N|STOPPED", sign(1));
		assertEquals(Arrays.asList("5.0;64.0;1.0;0.0;0.0;world;"), yml("Arenas.yml").getStringList("Arena.N.Sign"));
		// Binding the same sign again is refused, and the list keeps a single entry.
		assertTrue(run("Admin /cg arena N sign", "Admin leftclick 5 64 1").contains("[Admin] Cannot set same location on the sign!"));
		assertEquals(1, yml("Arenas.yml").getStringList("Arena.N.Sign").size());

		assertTrue(run("Nr rightclick 5 64 1").contains("[Nr opens Team Menu]"));
		run("Nr click 0", "Nb rightclick 5 64 1", "Nb click 8");
		// The fourth line follows the arena status: STOPPED, then STARTING once both teams are
		// filled, then RUNNING after the countdown.
		assertEquals("[CG]|Join|N|STARTING", sign(1));
		run("wait 11");
		assertEquals("[CG]|Join|N|RUNNING", sign(1));
		// Nq holds cg.Admin but is not an op, and the break is still cancelled.
		assertTrue(run("Nq break 5 64 1").contains("[Nq break cancelled]"));
		// in-game joining is off
		assertFalse(run("Nq rightclick 5 64 1").contains("Team Menu"));
		run("Admin /cg arena N stop");
		assertEquals("[CG]|Join|N|STOPPED", sign(1));

		// An op breaking the sign removes it from Arenas.yml.
		assertTrue(run("Admin break 5 64 1").contains("[Admin break done]"));
		assertTrue(yml("Arenas.yml").getStringList("Arena.N.Sign").isEmpty());
		assertTrue(run("Admin /cg arena N info").contains("[Admin] [CG] Join sign: NOT SETTED"));
	}

	@Test
	public void signAndRewardsOutliveTheReloadOfSetlobbyAndEditor() throws Exception {
		readyArena("M");
		// setlobby and the editor each save the arena; the info checks below show that the sign,
		// the reward and the round timer of 90 all survive.
		run("sign 5 64 2", "Admin /cg arena M sign", "Admin leftclick 5 64 2", "Admin /cg arena M addreward C 100",
				"Admin /cg arena M setlobby", "Admin /cg arena M edit", "Admin click 3", "Admin chat 90", "tick 1", "Admin close");
		String shown = run("Admin /cg arena M info");
		assertTrue(shown.contains("[Admin] [CG] Round timer: 90"));
		assertTrue(shown.contains("[Admin] [CG] Reward: 1"));
		assertTrue(shown.contains("[Admin] [CG] Join sign: 1"));
		// the reloaded sign is still known as the one at that place
		run("Admin break 5 64 2");
		// Breaking the sign still removes it, so the sign is matched by its location.
		assertTrue(yml("Arenas.yml").getStringList("Arena.M.Sign").isEmpty());
		assertTrue(run("Admin /cg arena M info").contains("[Admin] [CG] Join sign: NOT SETTED"));
	}
}
