/*
 * Plays whole matches through the script: readyArena prepares an arena, and startMatch starts a
 * match between two named players, the first on red and the second on blue, as the winners' team
 * names show. Then wait, tick and shoot lines move the clock and land CrackShot hits. The tests
 * check the countdown titles, the loadout, armour and sidebar given at the start, kills and streak
 * titles, and respawning. They also cover the end by score or by round timer with its rewards and
 * saved stats, stopping or leaving during the end, missing spawns, and throwing and picking up
 * guns.
 */
package samuel81.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 10, 11, 12 and 14: a match from the countdown to its end, kills, and gun drop and pickup. */
public class MatchTest extends StandInTest {

	@Test
	public void aMatchStartsAfterTheCountdownWithLoadoutArmourAndSidebar() throws Exception {
		readyArena("Start");
		YamlConfiguration arenas = yml("Arenas.yml");
		// The sidebar template gets a [TIME] line, which needs a reload because the arena was
		// already loaded from Arenas.yml.
		List<String> lines = arenas.getStringList("Arena.Start.Scoreboard_Message");
		lines.add("Time: [TIME]");
		arenas.set("Arena.Start.Scoreboard_Message", lines);
		arenas.save(file("Arenas.yml"));
		assertTrue(run("console cg reload").contains("[console] [CG] Reload completed!"));

		// click 0 and click 8 pick red and blue in the team menu; with both teams filled the
		// 10-second countdown runs, so it has not finished after wait 9.
		String shown = run("join Ann", "join Bob", "Ann /cg join Start", "Ann click 0", "Bob /cg join Start", "Bob click 8", "wait 9");
		assertTrue(shown.contains("[Ann title] 10 | Second(s)"));
		// The title counts down, so the 9 title comes after the 10 title.
		assertTrue(shown.indexOf("[Bob title] 9 | Second(s)") > shown.indexOf("[Bob title] 10 | Second(s)"));
		assertFalse(shown.contains("Game Started!"));
		// Two more seconds pass the end of the countdown, so Game Started! reaches both players.
		shown = run("wait 2");
		assertTrue(shown.contains("[Bob title] 1 | Second(s)"));
		assertTrue(shown.contains("[Ann] [CG] Game Started!"));
		assertTrue(shown.contains("[Bob] [CG] Game Started!"));

		String ann = run("Ann look");
		// Ann, on red, is placed at the red spawn 10 64 0 with full health, while Bob goes to -10
		// 64 0.
		assertTrue(ann.contains("[Ann look] world 10.0 64.0 0.0, SURVIVAL, health 20.0"));
		assertTrue(ann.contains("  0: IRON_HOE \"Carbine «30»\""));
		assertTrue(ann.contains("  1: WOODEN_HOE \"Deagle «7»\""));
		assertTrue(ann.contains("  2: IRON_SWORD \"Tactical_Knife «1»\""));
		assertTrue(ann.contains("  3: SLIME_BALL \"Grenade «1»\""));
		assertTrue(ann.contains("  4: SNOWBALL \"Flashbang «1»\""));
		// Slot 21 holds the chest that opens the inventory menu; MenusTest clicks it during a
		// match.
		assertTrue(ann.contains("  21: CHEST \"Inventory\""));
		assertTrue(ann.contains("  armour: LEATHER_CHESTPLATE (unbreakable) #FF0000"));
		assertTrue(ann.contains("[Ann look] sidebar Start Scoreboard"));
		assertTrue(ann.contains("[Ann look] sidebar Red Score: 0"));
		assertTrue(ann.contains("[Ann look] sidebar Blue score: 0"));
		String bob = run("Bob look");
		assertTrue(bob.contains("[Bob look] world -10.0 64.0 0.0, SURVIVAL"));
		assertTrue(bob.contains("  armour: LEATHER_HELMET (unbreakable) #0000FF"));
		// before is the round time left, read from the sidebar; it must lie in (170, 180] and drop
		// by exactly 5 over wait 5, so the timer counts once a second.
		int before = timeLeft(bob);
		int after = timeLeft(run("wait 5", "Bob look"));
		assertTrue(before > 170 && before <= 180);
		assertEquals(before - 5, after);
		run("Admin /cg arena Start stop");
	}

	@Test
	public void aKillScoresAndCountsStreaksButTeamMatesAndTheCountdownDealNoDamage() throws Exception {
		readyArena("Kills");
		run("join Killer", "join Victim", "join Mate", "Killer /cg join Kills", "Killer click 0", "Victim /cg join Kills",
				"Victim click 8", "Mate /cg join Kills", "Mate click 0");
		// Mate joins during the countdown and is given the loadout at once, but no hit lands yet
		assertTrue(run("Mate shoot Victim").contains("[CrackShot] Victim takes no damage"));
		// wait 11 passes the countdown, yet a shot at a red team mate still does no damage.
		run("wait 11");
		assertTrue(run("Mate shoot Killer").contains("[CrackShot] Killer takes no damage"));

		// Two Carbine hits leave Victim at 6.0 of 20 health, so each hit takes 7 and the third one
		// kills.
		String shown = run("Killer shoot Victim", "Killer shoot Victim", "Victim look");
		assertFalse(shown.contains("Killed"));
		assertTrue(shown.contains("[Victim look] world -10.0 64.0 0.0, SURVIVAL, health 6.0"));
		// tick 1 lets the death handling run before the look.
		shown = run("Killer shoot Victim", "tick 1", "Victim look");
		assertTrue(shown.contains("[Killer] [CG] Killed Victim with Carbine"));
		assertTrue(shown.contains("[Victim] [CG] Your killed by Killer with Carbine"));
		// Victim waits as a spectator at its own spawn with health restored, then after wait 6 is
		// back in survival with a fresh loadout.
		assertTrue(shown.contains("[Victim title] You will respawn in... | 4 Second(s)"));
		assertTrue(shown.contains("[Victim look] world -10.0 64.0 0.0, SPECTATOR, health 20.0"));
		// A single kill gives no streak title.
		assertFalse(shown.contains("KILL!"));
		shown = run("wait 6", "Victim look");
		assertTrue(shown.contains("[Victim title] You will respawn in... | 0 Second(s)"));
		assertTrue(shown.contains("[Victim look] world -10.0 64.0 0.0, SURVIVAL, health 20.0"));
		assertTrue(shown.contains("  0: IRON_HOE \"Carbine «30»\""));
		assertTrue(shown.contains("[Victim look] sidebar Red Score: 1"));

		// Killer's second kill, with no death of its own between, gives DOUBLE KILL.
		shown = run("Killer shoot Victim", "Killer shoot Victim", "Killer shoot Victim", "wait 6");
		assertTrue(shown.contains("[Killer title] - | DOUBLE KILL!"));
		// On the third kill, a headshot, the HEADSHOT title is shown instead of TRIPLE KILL.
		shown = run("Killer shoot Victim", "Killer shoot Victim", "Killer shoot Victim headshot", "wait 6", "Killer look");
		assertTrue(shown.contains("[Killer title] - | HEADSHOT!"));
		assertFalse(shown.contains("TRIPLE KILL!"));
		assertTrue(shown.contains("[Killer look] sidebar Red Score: 3"));
		assertTrue(shown.contains("[Killer look] sidebar Blue score: 0"));
		// Stopping shows each player's kills and deaths as a title, and the one headshot is saved
		// to Killer's player file.
		shown = run("Admin /cg arena Kills stop");
		assertTrue(shown.contains("[Killer title] K: 3 | D: 0"));
		assertTrue(shown.contains("[Victim title] K: 0 | D: 3"));
		assertEquals(1, playerData("Killer").getInt("Headshot"));
	}

	@Test
	public void reachingScoreToWinEndsTheGameWithRewardsStatsAndRestoredPlayers() throws Exception {
		readyArena("End");
		// In the edit menu click 2 then chat 1 sets the value the comment below calls
		// Score_To_Win, and close ends the edit; addreward C 500 pays the winning team 500.
		run("Admin /cg arena End edit", "Admin click 2", "Admin chat 1", "tick 1", "Admin close", "Admin /cg arena End addreward C 500",
				"join Winner", "console cg give Winner exp 950");
		startMatch("End", "Winner", "Loser");
		// Score_To_Win 1: the first kill ends the round and everyone waits, emptied, for the end
		String shown = run("Winner shoot Loser", "Winner shoot Loser", "Winner shoot Loser", "Winner look");
		// After the deciding kill the winner waits in creative with an empty inventory and no
		// respawn countdown.
		assertTrue(shown.contains("[Winner look] world 10.0 64.0 0.0, CREATIVE"));
		assertFalse(shown.contains("  0: IRON_HOE"));
		assertFalse(shown.contains("respawn in"));
		shown = run("wait 5", "Winner look", "Loser look", "Admin /cg arena End info");
		assertTrue(shown.contains("[broadcast] RED has win game in End with score 1 - 0"));
		assertTrue(shown.contains("[Winner] +500$"));
		assertFalse(shown.contains("[Loser] +500$"));
		// Besides the arena reward, the winner gets 100 coins and 50 exp and the loser 25 coins
		// and 10 exp.
		assertTrue(shown.contains("[Winner] +100$"));
		assertTrue(shown.contains("[Winner] +50 EXP"));
		assertTrue(shown.contains("[Loser] +25$"));
		assertTrue(shown.contains("[Loser] +10 EXP"));
		assertTrue(shown.contains("[Loser] [CG] Game has been ended. Hope u enjoy the game!"));
		// The 950 exp given plus the 50 earned reach the 1000 that Rank.yml sets for Private, so
		// Winner ranks up and Exp drops to 0.
		assertTrue(shown.contains("[Winner] Ranked up to Private"));
		assertTrue(shown.contains("[Winner look] world 0.0 64.0 0.0, SURVIVAL, health 20.0"));
		// Armour and sidebar are removed along with the restore.
		assertFalse(shown.contains("armour: "));
		assertFalse(shown.contains("sidebar"));
		assertTrue(shown.contains("[Admin] [CG] Status: STOPPED"));
		YamlConfiguration winner = playerData("Winner");
		assertEquals(1, winner.getInt("Kill"));
		assertEquals(1600, winner.getInt("Coin"));
		assertEquals(1, winner.getInt("Rank"));
		assertEquals(0, winner.getInt("Exp"));
		YamlConfiguration loser = playerData("Loser");
		assertEquals(1, loser.getInt("Death"));
		assertEquals(25, loser.getInt("Coin"));
		assertEquals(10, loser.getInt("Exp"));
	}

	/** The end of a match must not write back the player data as it was when the player joined. */
	@Test
	public void theRoundTimerEndsWithTheHigherScoreOrADraw() throws Exception {
		readyArena("Draw");
		// click 3 then chat 5 sets a 5-second round.
		run("Admin /cg arena Draw edit", "Admin click 3", "Admin chat 5", "tick 1", "Admin close", "Admin /cg arena Draw addreward C 500");
		startMatch("Draw", "Even", "Odd");
		// after the 5 second round the scores show; the end follows after Respawn_Time
		String shown = run("wait 5");
		// The round's end shows the 0 - 0 score as a title but broadcasts nothing yet.
		assertTrue(shown.contains("[Even title] 0 - 0"));
		assertFalse(shown.contains("[broadcast]"));
		shown = run("wait 5");
		assertTrue(shown.contains("[broadcast] Game ended with draw. 0 - 0"));
		// A draw pays no team reward.
		assertFalse(shown.contains("+500$"));
		assertTrue(shown.contains("[Odd] [CG] Game has been ended."));

		readyArena("Lead");
		// Lead gets only the short round and keeps its score to win, so the timer decides for the
		// leading team; the broadcast lists red's score first, so 0 - 1 is a blue win.
		run("Admin /cg arena Lead edit", "Admin click 3", "Admin chat 5", "tick 1", "Admin close");
		startMatch("Lead", "Behind", "Ahead");
		shown = run("Ahead shoot Behind", "Ahead shoot Behind", "Ahead shoot Behind", "wait 10");
		assertTrue(shown.contains("[broadcast] BLUE has win game in Lead with score 0 - 1"));
	}

	@Test
	public void aWinInTheRoundsLastSecondsEndsTheGameOnce() throws Exception {
		readyArena("Once");
		// Both edits are made: a score to win of 1 and a 5-second round.
		run("Admin /cg arena Once edit", "Admin click 2", "Admin chat 1", "tick 1", "Admin close", "Admin /cg arena Once edit", "Admin click 3",
				"Admin chat 5", "tick 1", "Admin close");
		startMatch("Once", "First", "Second");
		// the round ends 3 seconds after the win, before the end that follows it after Respawn_Time
		String shown = run("wait 2", "First shoot Second", "First shoot Second", "First shoot Second", "wait 10");
		String win = "[broadcast] RED has win game in Once with score 1 - 0";
		assertTrue(shown.contains(win));
		// indexOf equal to lastIndexOf means the win is broadcast exactly once, so the round
		// running out after the win neither ends the game again nor calls a draw.
		assertEquals(shown.indexOf(win), shown.lastIndexOf(win));
		assertFalse(shown.contains("draw"));
	}

	@Test
	public void aLeaveAfterTheDecidingKillKeepsTheWin() throws Exception {
		readyArena("Left");
		run("Admin /cg arena Left edit", "Admin click 2", "Admin chat 1", "tick 1", "Admin close", "Admin /cg arena Left addreward C 500");
		startMatch("Left", "Stayer", "Leaver");
		// Leaver quits after the deciding kill but before the end; the win, its broadcast and the
		// reward still go out, and the game is not reported as stopped.
		String shown = run("Stayer shoot Leaver", "Stayer shoot Leaver", "Stayer shoot Leaver", "tick 10", "Leaver /cg leave", "wait 8");
		assertTrue(shown.contains("[broadcast] RED has win game in Left with score 1 - 0"));
		assertTrue(shown.contains("[Stayer] +500$"));
		assertFalse(shown.contains("Game stopped!"));
	}

	@Test
	public void anArenaStoppedBeforeItsEndKeepsItsNextLobby() throws Exception {
		readyArena("Halt");
		run("Admin /cg arena Halt edit", "Admin click 2", "Admin chat 1", "tick 1", "Admin close");
		startMatch("Halt", "Shooter", "Target");
		// The admin stop during the wait after the win must cancel the pending end: no broadcast
		// arrives later, and Target can join the next lobby and leave it normally.
		String shown = run("Shooter shoot Target", "Shooter shoot Target", "Shooter shoot Target", "tick 10", "Admin /cg arena Halt stop",
				"wait 3", "Target /cg join Halt", "Target click 8", "wait 4", "Target /cg leave");
		assertFalse(shown.contains("[broadcast]"));
		assertTrue(shown.contains("[Target] [CG] Target left the game!"));
	}

	/** A team or the spectators without a spawn stop the game, and everyone is sent back, with no failure. */
	@Test
	public void aMissingSpawnStopsTheGameCleanly() throws Exception {
		// Standard error is captured so that any stack trace logged during the run fails the last
		// check; it is restored in finally before that check.
		PrintStream err = System.err;
		ByteArrayOutputStream failures = new ByteArrayOutputStream();
		System.setErr(new PrintStream(failures, true));
		try {
			// Bare has a lobby and a red spawn, but no blue or spectator spawn.
			run("join Admin", "op Admin", "Admin /cg arena Bare create TDM", "Admin move 0 0 0", "Admin /cg arena Bare setlobby",
					"Admin move 10 64 0", "Admin /cg arena Bare addspawn RED", "Admin /cg arena Bare edit", "Admin click 1", "Admin chat 1",
					"tick 1", "Admin close");
			// Viewer picks slot 3; with no spawn to send Viewer to, the game ends for Viewer at
			// once, so the leave that follows finds Viewer out of the game.
			String shown = run("join Viewer", "Viewer /cg join Bare", "Viewer click 3", "Viewer /cg leave");
			assertTrue(shown.contains("[Viewer] [CG] Game has been ended. Hope u enjoy the game!"));
			assertTrue(shown.contains("[Viewer] [CG] You're not in game"));
			// A full match then needs the missing blue spawn, so the game stops and the arena is
			// back to STOPPED.
			shown = startMatch("Bare", "Nr", "Nb") + run("Admin /cg arena Bare info");
			assertTrue(shown.contains("[Nb] [CG] Game has been ended. Hope u enjoy the game!"));
			assertTrue(shown.contains("[Admin] [CG] Status: STOPPED"));
		} finally {
			System.setErr(err);
		}
		// Nothing may have been written to standard error.
		assertEquals("", failures.toString("UTF-8"));
	}

	@Test
	public void aSneakingPlayerThrowsAFullGunAndAnotherPicksItUpIntoItsSlot() throws Exception {
		readyArena("Drop");
		startMatch("Drop", "Dropper", "Picker");
		// a magazine that is not full keeps the gun in hand, and so does dropping it without sneaking
		String shown = run("Dropper hold 1", "Dropper shoot Picker", "Dropper sneak", "Dropper drop 1", "tick 2", "Dropper look");
		assertTrue(shown.contains("[Dropper drop cancelled]"));
		assertTrue(shown.contains("  1: WOODEN_HOE \"Deagle «6»\""));
		// After the reload the magazine is full again, yet this drop is still refused; only the
		// next sneak and drop throw the gun.
		shown = run("Dropper reload", "Dropper sneak", "Dropper drop 1", "tick 2", "Dropper look");
		assertTrue(shown.contains("[Dropper drop cancelled]"));
		assertTrue(shown.contains("  1: WOODEN_HOE \"Deagle «7»\""));
		// The thrown Deagle leaves slot 1 while slot 0 keeps the Carbine.
		shown = run("Dropper sneak", "Dropper drop 1", "tick 2", "Dropper look");
		assertFalse(shown.contains("  1: WOODEN_HOE"));
		assertTrue(shown.contains("  0: IRON_HOE"));

		// Picker's own Deagle holds the slot, so the thrown one stays on the ground
		shown = run("Picker pickup", "Picker look");
		assertTrue(shown.contains("  1: WOODEN_HOE \"Deagle «7»\""));
		assertFalse(shown.contains("  5: "));
		// with slots 0 and 1 free the thrown Deagle goes to slot 1, then Picker's own Carbine to slot 0
		shown = run("Picker sneak", "Picker drop 0", "Picker drop 1", "tick 2", "Picker look");
		assertFalse(shown.contains("  0: IRON_HOE"));
		assertFalse(shown.contains("  1: WOODEN_HOE"));
		shown = run("Picker pickup", "Picker look");
		assertTrue(shown.contains("  1: WOODEN_HOE \"Deagle «7»\""));
		assertFalse(shown.contains("  0: IRON_HOE"));
		assertTrue(run("Picker pickup", "Picker look").contains("  0: IRON_HOE \"Carbine «30»\""));
		run("Admin /cg arena Drop stop");
	}

	/** The seconds the sidebar line "Time: N" shows. */
	private static int timeLeft(String look) {
		// The number is read from just after the mark to the next newline, so the look must hold a
		// "sidebar Time: " line that ends in a newline.
		String mark = "sidebar Time: ";
		int i = look.indexOf(mark) + mark.length();
		return Integer.parseInt(look.substring(i, look.indexOf('\n', i)).trim());
	}
}
