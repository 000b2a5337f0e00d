package samuel81.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 22 and 23: editing missions, and taking one through games to its rewards. */
public class MissionTest extends StandInTest {

	@Test
	public void adminCreatesEditsAndDeletesAMissionInMissionYml() throws Exception {
		// Bob is never made op; he is used below to show that a non-op cannot edit a mission.
		run("join Admin", "op Admin", "join Bob");
		assertTrue(run("Admin /cg mission Edit create").contains("[Admin] [CG] Edit created as a mission!"));
		// get rather than getInt, so a missing key gives null and fails instead of passing as 0: a
		// new mission is saved at once with cost 0.
		assertEquals(0, yml("Mission.yml").get("Missions.Edit.Cost"));
		// Creating a name that already exists is refused with the usage line, rather than
		// overwriting the mission.
		assertTrue(run("Admin /cg mission Edit create").contains("[Admin] [CG] /cg mission [Mission] <arg1>"));
		// An unknown objective type adds nothing and lists the valid types instead.
		String shown = run("Admin /cg mission Edit addobjective X");
		assertTrue(shown.contains("[Admin] [CG] -=-=-= List of Objective -=-=-="));
		assertTrue(shown.contains("[Admin] [CG] [+] DOUBLE_KILL <-> DK = "));
		// Likewise an unknown reward type lists the reward types.
		shown = run("Admin /cg mission Edit addreward Z 1");
		assertTrue(shown.contains("[Admin] [CG] [+] STAT_POINT <-> SP = "));

		// Order matters: remobjective 0 drops K;3, the first one added, and remreward 0 drops
		// C/50, so HS and then W and CMD are what remain.
		shown = run("Admin /cg mission Edit addobjective K 3", "Admin /cg mission Edit addobjective hs",
				"Admin /cg mission Edit remobjective 0", "Admin /cg mission Edit setcost 7",
				"Admin /cg mission Edit addreward C 50", "Admin /cg mission Edit addreward W Python 2",
				"Admin /cg mission Edit addreward CMD say hi [PLAYER]", "Admin /cg mission Edit remreward 0");
		assertTrue(shown.contains("[Admin] [CG] Objective added to Edit mission!"));
		assertTrue(shown.contains("[Admin] [CG] Objective removed from Edit mission!"));
		assertTrue(shown.contains("[Admin] [CG] Edit cost setted to 7"));
		assertTrue(shown.contains("[Admin] [CG] Reward has been removed from Edit"));
		YamlConfiguration m = yml("Mission.yml");
		// "hs" with no count is stored upper-cased with a goal of 1.
		assertEquals(Arrays.asList("HS;1"), m.getStringList("Missions.Edit.Objectives"));
		assertEquals(7, m.getInt("Missions.Edit.Cost"));
		// A W reward keeps its weapon and count, and a CMD reward keeps its text with spaces as
		// one entry.
		assertEquals(Arrays.asList("W/Python/2", "CMD/say hi [PLAYER]"), m.getStringList("Missions.Edit.Reward"));

		// The non-op's setcost gets the error line, and the cost stays at 7.
		assertTrue(run("Bob /cg mission Edit setcost 1").contains("[Bob] [CG] An error has been occured!s"));
		assertEquals(7, yml("Mission.yml").getInt("Missions.Edit.Cost"));
		assertTrue(run("Admin /cg mission Edit delete").contains("[Admin] [CG] Edit Missions has deleted!"));
		// Delete removes the whole Missions.Edit section, not just its values.
		assertNull(yml("Mission.yml").get("Missions.Edit"));
		// With the mission gone, naming it no longer opens a menu but gives the usage line.
		assertTrue(run("Admin /cg mission Edit").contains("[Admin] [CG] /cg mission [Mission] <arg1>"));
	}

	@Test
	public void adminEditsRefuseTextForNumbersAndLinesPastTheEnd() throws Exception {
		run("join Admin", "op Admin", "Admin /cg mission Odd create", "Admin /cg mission Odd addobjective J",
				"Admin /cg mission Odd addreward C 5");
		// Two text values where numbers are needed, then index 1 when the only objective is at
		// index 0.
		String shown = run("Admin /cg mission Odd setcost many", "Admin /cg mission Odd addreward C many",
				"Admin /cg mission Odd remobjective 1");
		// A split with limit -1 keeps trailing empty pieces, so n matches give n + 1 pieces:
		// exactly two "Must be integer!" lines.
		assertEquals(2, shown.split("\\[Admin\\] \\[CG\\] Must be integer!", -1).length - 1);
		assertTrue(shown.contains("[Admin] [CG] /cg mission [Mission] <arg1>"));
		// None of the refused edits touched the file.
		assertEquals(Arrays.asList("J;1"), yml("Mission.yml").getStringList("Missions.Odd.Objectives"));
		assertEquals(Arrays.asList("C/5"), yml("Mission.yml").getStringList("Missions.Odd.Reward"));
		assertEquals(0, yml("Mission.yml").getInt("Missions.Odd.Cost"));
	}

	@Test
	public void objectivesAreWrittenAsInitialAndGoalAndReadBack() throws Exception {
		// Noob is written at the first start and its objectives read back from Mission.yml
		assertEquals(Arrays.asList("K;3", "J;1"), yml("Mission.yml").getStringList("Missions.Noob.Objectives"));
		// Olga has taken no mission, so the menu shows only the description slots 0 to 2.
		String shown = run("join Olga", "Olga /cg mission Noob");
		// The objective lines follow the list order, K;3 then J;1.
		assertTrue(line(shown, "  0: ").contains("\"Noob\" [ 0 ] Achieve 3 kill on the game / [ 1 ] Join 1 game!"));
		assertTrue(line(shown, "  1: ").contains("\"Reward\" [ 0 ] Get 100 game coin"));
		assertTrue(line(shown, "  2: ").contains("\"Cost: 10\""));
	}

	@Test
	public void acceptTakesTheMissionOnceAndOnlyWhenTheCoinsCoverTheCost() throws Exception {
		run("join Cal", "Cal /cg mission Noob");
		// Slot 0 does not accept; slot 8 accepts, but a new player's 0 coins do not cover the cost
		// of 10.
		String shown = run("Cal click 0", "Cal click 8");
		assertFalse(shown.contains("Taken"));
		assertFalse(playerData("Cal").getBoolean("Taking_Mission"));
		assertEquals(0, playerData("Cal").getInt("Coin"));

		// 15 coins covers the cost of 10 and leaves 15 - 10 = 5.
		run("console cg give Cal coin 15", "Cal /cg mission Noob");
		shown = run("Cal click 8");
		assertTrue(shown.contains("[Cal] [CG] Noob Taken"));
		assertTrue(shown.contains("[Cal] -10$"));
		assertEquals("Noob", playerData("Cal").getString("Current_Mission"));
		assertEquals(5, playerData("Cal").getInt("Coin"));

		// Once the mission is taken, slot 5 shows the progress and slot 8 a red pane, and clicking
		// it again takes no more coins.
		shown = run("Cal /cg mission Noob");
		assertTrue(line(shown, "  5: ").contains("\"Proggress\" [ 0 ] Kill > 0/3 / [ 1 ] Join > 0/1"));
		assertTrue(line(shown, "  8: ").contains("RED_STAINED_GLASS_PANE"));
		run("Cal click 8");
		assertEquals(5, playerData("Cal").getInt("Coin"));
	}

	@Test
	public void gameEndsAddProgressAndAllObjectivesDoneGiveTheRewards() throws Exception {
		readyArena("M");
		// Daily asks for 1 kill and 1 game, costs 15 and rewards 50 coins; both players start with
		// 20.
		run("Admin /cg mission Daily create", "Admin /cg mission Daily addobjective K 1", "Admin /cg mission Daily addobjective J",
				"Admin /cg mission Daily setcost 15", "Admin /cg mission Daily addreward C 50", "join Ray", "join Bea",
				"console cg give Ray coin 20", "console cg give Bea coin 20");
		String shown = run("Ray /cg mission Daily");
		assertTrue(shown.contains("[Ray opens Missions]"));
		assertTrue(line(shown, "  0: ").contains("\"Daily\" [ 0 ] Achieve 1 kill on the game / [ 1 ] Join 1 game!"));
		assertTrue(line(shown, "  1: ").contains("[ 0 ] Get 50 game coin"));
		assertTrue(line(shown, "  8: ").contains("EMERALD \"Accept\""));
		assertTrue(run("Ray click 8").contains("[Ray] [CG] Daily Taken"));
		// Bea takes Noob instead: 20 - 10 leaves 10.
		run("Bea /cg mission Noob", "Bea click 8");

		startMatch("M", "Ray", "Bea");
		// The shots give Ray the one kill that Daily needs.
		run("Ray shoot Bea", "Ray shoot Bea", "Ray shoot Bea", "wait 6");
		shown = run("Admin /cg arena M stop");
		assertTrue(shown.contains("[Ray] +50$"));
		assertTrue(shown.contains("[Ray] [CG] Daily Completed!"));
		assertFalse(shown.contains("Noob Completed!"));
		YamlConfiguration ray = playerData("Ray");
		assertFalse(ray.getBoolean("Taking_Mission"));
		// Completing the mission removes the progress section as well as the taken flag.
		assertNull(ray.get("Mission_Progg"));
		// 20 minus the cost of 15, plus 100 paid apart from the mission, plus the 50 reward.
		assertEquals(20 - 15 + 100 + 50, ray.getInt("Coin"));
		YamlConfiguration bea = playerData("Bea");
		// Bea's single game meets Noob's join goal, but 0 of 3 kills keeps the mission open.
		assertEquals("Noob", bea.getString("Current_Mission"));
		assertEquals(1, bea.getInt("Mission_Progg.Join"));
		assertEquals(0, bea.getInt("Mission_Progg.Kill"));
		assertTrue(line(run("Bea /cg stats"), "  6: ").contains("\"Mission\" [+] Current: Noob /  / [ 0 ] Kill > 0/3 / [ 1 ] Join > 1/1"));
	}

	@Test
	public void aMissionDeletedWhileTakenIsDroppedAndTheGameStillEnds() throws Exception {
		readyArena("Gone");
		// Gia takes Temp, and Temp is deleted before she joins the arena and her game ends.
		run("Admin /cg mission Temp create", "Admin /cg mission Temp addobjective J", "join Gia", "join Gus", "Gia /cg mission Temp",
				"Gia click 8", "Admin /cg mission Temp delete", "Gia /cg join Gone", "Gia click 0", "Gus /cg join Gone", "Gus click 8",
				"wait 11");
		String shown = run("Admin /cg arena Gone stop");
		assertTrue(shown.contains("[Gia] [CG] Game has been ended. Hope u enjoy the game!"));
		assertTrue(shown.contains("[Gus] [CG] Game has been ended. Hope u enjoy the game!"));
		// The deleted mission is dropped from Gia's data, and ending the game does not fail on it.
		assertFalse(playerData("Gia").getBoolean("Taking_Mission"));
	}
}
