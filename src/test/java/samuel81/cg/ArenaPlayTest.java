/*
 * Plays matches from start to end: joining through the team menu, leaving and quitting, the rules
 * inside a running arena, respawns when the game ends, and win rewards. redWins sets the score to
 * win to 1 through the editor and starts a match, so one kill decides it. Positions, inventories,
 * game modes and player data files are checked after each step, to show what joining saves and
 * what leaving restores.
 */
package samuel81.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Jobs 8 (win rewards), 9 (joining and leaving) and 13 (arena rules). */
public class ArenaPlayTest extends StandInTest {

	private static Player player(String name) {
		return server.getServer().getPlayer(name);
	}

	/** A ready arena won by a kill of red on blue (Score_To_Win 1); returns what the match showed. */
	private static String redWins(String arena, String red, String blue) throws Exception {
		// Editor slot 2 takes the typed value. The tick lets the chat answer be handled before the
		// editor closes.
		run("Admin /cg arena " + arena + " edit", "Admin click 2", "Admin chat 1", "tick 1", "Admin close");
		startMatch(arena, red, blue);
		// Three shots make a kill, and the wait lets the end of the game and the rewards play out.
		return run(red + " shoot " + blue, red + " shoot " + blue, red + " shoot " + blue, "wait 6");
	}

	@Test
	public void joiningSavesThePlayerAndLeavingOrQuittingRestoresIt() throws Exception {
		readyArena("J");
		run("join Jr", "join Jb", "Jr move 3 64 3");
		// A marked item in slot 5 shows whether the inventory is cleared on join and given back
		// afterwards.
		player("Jr").getInventory().setItem(5, new ItemStack(Material.DIAMOND, 2));
		String shown = run("Jr /cg join J");
		assertTrue(shown.contains("[Jr opens Team Menu]"));
		assertTrue(shown.contains("0: REDSTONE_BLOCK \"Red team\" Join red team / Player: 0"));
		shown = run("Jr click 0");
		assertTrue(shown.contains("[Jr] [CG] Jr join the game!"));
		assertTrue(shown.contains("[Jr title] 1 player left to start! | "));
		// Joining moves Jr away from 3,64,3 and empties slot 5.
		assertEquals("world 0.0 0.0 0.0", player("Jr").getLocation().toString());
		assertNull(player("Jr").getInventory().getItem(5));
		assertTrue(run("Jr /cg join J").contains("[Jr] [CG] You're already in game!"));

		// The second player joins blue in slot 8, and that starts the countdown.
		assertTrue(run("Jb /cg join J", "Jb click 8").contains("[Jr] [CG] Countdown start!"));
		// Leaving during the countdown stops it, so the game never starts within the 11 seconds,
		// and Jb stands at 0,64,0 again.
		shown = run("Jb /cg leave", "wait 11");
		assertTrue(shown.contains("[Jr] [CG] Jb left the game!"));
		assertTrue(shown.contains("[Jr] [CG] Game stopped! either not enough player or error"));
		assertFalse(shown.contains("Game Started!"));
		assertEquals("world 0.0 64.0 0.0", player("Jb").getLocation().toString());

		assertTrue(run("Jb /cg join J", "Jb click 8", "wait 11").contains("[Jr] [CG] Game Started!"));
		// Quitting mid-game ends the game and gives Jr back the 3,64,3 position and the slot 5
		// item.
		shown = run("quit Jb");
		assertTrue(shown.contains("[Jr] [CG] Game stopped! either not enough player or error"));
		assertTrue(shown.contains("[Jr] [CG] Game has been ended. Hope u enjoy the game!"));
		assertEquals("world 3.0 64.0 3.0", player("Jr").getLocation().toString());
		assertEquals("DIAMOND x2", String.valueOf(player("Jr").getInventory().getItem(5)));
		assertTrue(run("Jr /cg leave").contains("[Jr] [CG] You're not in game"));
	}

	@Test
	public void teamMenuKeepsTheTeamsEvenAndSpectatorsApart() throws Exception {
		readyArena("L");
		run("Admin /cg arena L edit", "Admin click 1", "Admin chat 5", "tick 1", "Admin close");
		for (int i = 1; i <= 6; i++)
			run("join L" + i, "L" + i + " /cg join L");
		// A team can't be joined while it already has more players than the other. With red 1 and
		// blue 0, red is refused; with blue 2 and red 1, blue is refused; each time the other team
		// is accepted.
		assertTrue(run("L1 click 0").contains("L1 join the game!"));
		assertFalse(run("L2 click 0").contains("join the game!"));
		assertTrue(run("L2 click 8").contains("L2 join the game!"));
		assertTrue(run("L3 click 8").contains("L3 join the game!"));
		assertFalse(run("L4 click 8").contains("join the game!"));
		assertTrue(run("L4 click 0").contains("L4 join the game!"));
		assertTrue(run("L5 click 0").contains("L5 join the game!"));
		// Slot 5 is the spectator choice: the player is placed at 0,70,0 in spectator mode and
		// does not count toward team balance.
		assertTrue(run("L6 click 5").contains("L6 join the game!"));
		assertEquals("world 0.0 70.0 0.0", player("L6").getLocation().toString());
		assertEquals("SPECTATOR", player("L6").getGameMode().toString());
		String shown = run("join L7", "L7 /cg join L");
		// After the clicks above, the counts are red 3, spectator 1 and blue 2, so L7 is refused
		// red and accepted on blue.
		assertTrue(shown.contains("0: REDSTONE_BLOCK \"Red team\" Join red team / Player: 3"));
		assertTrue(shown.contains("3: MAP \"Spectator\" Join spectator / Player: 1"));
		assertTrue(shown.contains("8: LAPIS_BLOCK \"Blue team\" Join blue team / Player: 2"));
		assertFalse(run("L7 click 0").contains("join the game!"));
		assertTrue(run("L7 click 8").contains("L7 join the game!"));
		assertTrue(run("L6 /cg leave").contains("[L1] [CG] L6 left the game!"));
		// Leaving as a spectator sets the game mode back to survival.
		assertEquals("SURVIVAL", player("L6").getGameMode().toString());
	}

	@Test
	public void rulesHoldInsideTheArenaWhileTheGameRuns() throws Exception {
		readyArena("G");
		// Gb holds cg.admin, so the same command can be checked for an admin and for a normal
		// player.
		run("join Gr", "join Gb", "join Gm", "join Go", "perm Gb cg.admin", "Gr /cg join G", "Gr click 0");
		// Before the game runs, a joined player's damage is already cancelled but healing is not,
		// and other commands still work.
		String shown = run("Gr heal 1", "Gr hurt fall 3", "Gr /cg list");
		assertTrue(shown.contains("[Gr heal done]"));
		assertTrue(shown.contains("[Gr hurt cancelled]"));
		assertTrue(shown.contains("[Gr] [CG] List of Arenas: "));
		run("Gb /cg join G", "Gb click 8", "wait 11", "Gm /cg join G", "Gm click 0");
		// Gm joins the running game and sees the score sidebar.
		assertTrue(run("Gm look").contains("[Gm look] sidebar Red Score: 0"));
		// While the game runs, each listed action is cancelled for a player in the arena, and
		// health and food stay at 20.
		shown = run("Gr break 1 1 1", "Gr place 1 1 1", "Gr drag", "Gr hurt fall 3", "Gr hurt suicide 3", "Gr hunger", "Gr heal 1");
		for (String action : new String[] { "break", "place", "drag", "hurt", "hunger", "heal" })
			assertTrue(action, shown.contains("[Gr " + action + " cancelled]"));
		assertFalse(shown.contains("done]"));
		assertEquals("20.0 20", player("Gr").getHealth() + " " + player("Gr").getFoodLevel());
		// Go never joined the arena and is unaffected.
		shown = run("Go break 1 1 1", "Go hurt fall 3", "Go hunger");
		assertTrue(shown.contains("[Go break done]"));
		assertTrue(shown.contains("[Go hurt done]"));
		assertTrue(shown.contains("[Go hunger done]"));

		// During the game a normal player is limited to bare /cg, which shows help, while the
		// admin Gb can still list.
		shown = run("Gr /cg list");
		assertTrue(shown.contains("[Gr] You cannot do any other commands besides the default /c commands"));
		assertFalse(shown.contains("List of Arenas"));
		assertTrue(run("Gr /cg").contains("[Gr] [CG] --- Help Menu ---"));
		assertTrue(run("Gb /cg list").contains("[Gb] [CG] List of Arenas: "));

		// Plain chat from a player reaches everyone in the game with the CG prefix instead of the
		// server broadcast. A line starting with @red goes only to the red team, without the
		// prefix.
		shown = run("Gb chat hello all", "tick 1");
		assertTrue(shown.contains("[Gr] [CG] NoviceGb>hello all"));
		assertTrue(shown.contains("[Gb] [CG] NoviceGb>hello all"));
		assertFalse(shown.contains("[broadcast]"));
		shown = run("Gr chat @red only", "tick 1");
		assertTrue(shown.contains("[Gm] NoviceGr>red only"));
		assertTrue(shown.contains("[Gr] NoviceGr>red only"));
		assertFalse(shown.contains("[Gb]"));
		assertTrue(run("Go chat outside", "tick 1").contains("[broadcast] <Go> outside"));
		assertTrue(run("Gr /cg leave").contains("[Gr] [CG] Gr left the game!"));
		run("Admin /cg arena G stop");
	}

	@Test
	public void aRespawnCountdownEndsWhenTheGameStopsAndLeavesTheRestoredPlayerAlone() throws Exception {
		readyArena("R");
		run("join Rr", "join Rb");
		player("Rb").getInventory().setItem(5, new ItemStack(Material.DIAMOND, 2));
		// Rb is killed, then Rr leaves, which ends the game while Rb's respawn countdown is still
		// running.
		run("Rr /cg join R", "Rr click 0", "Rb /cg join R", "Rb click 8", "wait 11", "Rr shoot Rb", "Rr shoot Rb", "Rr shoot Rb", "tick 1", "Rr /cg leave");
		assertEquals("DIAMOND x2", String.valueOf(player("Rb").getInventory().getItem(5)));
		// The eight seconds cover the respawn countdown; the restored item must stay, and no
		// potion effects may be applied.
		run("wait 8");
		assertEquals("DIAMOND x2", String.valueOf(player("Rb").getInventory().getItem(5)));
		assertTrue(player("Rb").getActivePotionEffects().isEmpty());
	}

	@Test
	public void aPlayerKilledBeforeTheDecidingKillIsNotRevivedWhileTheEndWaits() throws Exception {
		readyArena("D");
		// Score to win is 2 and Dx is on blue, so the game needs two kills: Db first, then Dx.
		run("Admin /cg arena D edit", "Admin click 2", "Admin chat 2", "tick 1", "Admin close", "join Dx", "Dx /cg join D", "Dx click 8");
		startMatch("D", "Dr", "Db");
		// Db's respawn countdown would end 101 ticks after the kill, the game 106 ticks after it
		run("Dr shoot Db", "Dr shoot Db", "Dr shoot Db", "tick 5", "Dr shoot Dx", "Dr shoot Dx", "Dr shoot Dx", "tick 98");
		// The tick 98 after Dx's kill is 103 ticks after Db's kill, which is past Db's countdown
		// at 101 but before the end at 106. Db is still in creative mode with empty hands, so no
		// revive happened.
		assertEquals(GameMode.CREATIVE, player("Db").getGameMode());
		assertNull(player("Db").getInventory().getItem(0));
	}

	@Test
	public void winningTeamGetsTheRewardsAddedByCommand() throws Exception {
		readyArena("W");
		// Each initial adds one reward: C and E with an amount, W with a gun and a count, and CMD
		// with a command.
		String shown = run("Admin /cg arena W addreward C 100", "Admin /cg arena W addreward E 50", "Admin /cg arena W addreward W Python 2",
				"Admin /cg arena W addreward CMD cg give [PLAYER] coin 5");
		assertTrue(shown.contains("[Admin] [CG] Reward has been added to arena W"));
		// An unknown initial prints the list of known rewards.
		shown = run("Admin /cg arena W addreward Q 1");
		assertTrue(shown.contains("[Admin] [CG] -=-=-= List of Reward -=-=-="));
		assertTrue(shown.contains("[Admin] [CG] [+] STAT_POINT <-> SP = Get [AMOUNT] of stats point"));
		assertTrue(shown.contains("[Admin] [CG] [+] COMMAND <-> CMD = Run command"));
		assertTrue(run("Admin /cg arena W addreward C many").contains("[Admin] [CG] Must be integer!"));
		assertTrue(run("Admin /cg arena W addreward W Python").contains("[Admin] [CG] /cg arena [Name] addreward W [Gun_Name] [Amount]"));
		assertTrue(run("Admin /cg arena W addreward C").contains("[Admin] [CG] /cg arena [Name] addreward [Reward_Initial] [Amount]"));
		// Rewards are stored as slash-joined strings; the command keeps its spaces and the
		// [PLAYER] placeholder.
		assertEquals(Arrays.asList("C/100", "E/50", "W/Python/2", "CMD/cg give [PLAYER] coin 5"),
				yml("Arenas.yml").getStringList("Arena.W.Win_Reward"));

		shown = redWins("W", "Wr", "Wb");
		assertTrue(shown.contains("[Wb] [CG] Your killed by Wr with Carbine"));
		assertTrue(shown.contains("[Wr] [CG] Killed Wb with Carbine"));
		assertTrue(shown.contains("[broadcast] RED has win game in W with score 1 - 0"));
		// The command reward runs from the console, with [PLAYER] replaced by the winner.
		assertTrue(shown.contains("[console] [CG] Giving Wr 5 coin!"));
		assertEquals(25, playerData("Wb").getInt("Coin"));
		assertNull(playerData("Wb").get("Owned_Gun.Python"));
		// 205 = 100 for the kill + 100 from C/100 + 5 from the command reward; the exp of 100 = 50
		// for the kill + 50 from E/50.
		assertEquals(205, playerData("Wr").getInt("Coin"));
		assertEquals(100, playerData("Wr").getInt("Exp"));
		assertEquals(2, playerData("Wr").getInt("Owned_Gun.Python.lefted"));
	}

	@Test
	public void rewardEntriesWithoutSlashOrKnownInitialAreSkipped() throws Exception {
		readyArena("P");
		YamlConfiguration arenas = yml("Arenas.yml");
		// junk has no slash and X is not a known initial, so both are skipped while E/50 and C/7
		// still pay.
		arenas.set("Arena.P.Win_Reward", Arrays.asList("junk", "X/5", "E/50", "C/7"));
		arenas.save(file("Arenas.yml"));
		run("console cg reload");
		assertTrue(redWins("P", "Pr", "Pb").contains("[broadcast] RED has win game in P with score 1 - 0"));
		// the kill pays 100 coins and 50 exp
		assertEquals(100, playerData("Pr").getInt("Exp"));
		// 107 = 100 from the kill + 7 from C/7, and the exp of 100 = 50 + 50.
		assertEquals(107, playerData("Pr").getInt("Coin"));
	}
}
