package samuel81.cg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 25 and 26: perk effects on the guns and on damage, and ranks. */
public class PerksTest extends StandInTest {

	@Test
	public void perkLevelsChangeFireRateSpreadReloadSpeedAndMagazine() throws Exception {
		// FIRE_RATE is slot 3, ACCURACY 4, RELOAD_SPEED 6 and MAGAZINE_EXTEND 8 of the perks menu
		run("join Gunner", "console cg give Gunner stat_point 5", "Gunner /cg perks", "Gunner click 3 right", "Gunner click 4 right",
				"Gunner click 6 right", "Gunner click 6 right", "Gunner click 8 right", "Gunner close");
		// The perk levels are bought before the match, so the guns given at its start already
		// carry them.
		readyArena("Perks");
		startMatch("Perks", "Gunner", "Plain");

		// Carbine: fire rate 8 + 8 * 1.75 = 22 is capped at 16; spread 2 - 2 * 5 is held at 0
		assertTrue(run("Gunner shoot Plain").contains("[CrackShot] Gunner fires Carbine: spread 0.0, fire rate 16"));
		// Deagle: fire rate 4 + 4 * 1.75 = 11; magazine 7 + 7 * 0.2 = 8.4 gives 8
		String deagle = run("Gunner hold 1", "Gunner shoot Plain", "Gunner reload");
		assertTrue(deagle.contains("[CrackShot] Gunner fires Deagle: spread 0.0, fire rate 11"));
		assertTrue(deagle.contains(", capacity 8"));
		// MAGAZINE_EXTEND at level 1 makes the Carbine hold 30 + 30 * 0.2 = 36 after reloading.
		assertTrue(run("Gunner hold 0", "Gunner reload", "Gunner look").contains("  0: IRON_HOE \"Carbine «36»\""));

		// Plain has no perks, so the weapon's own values pass through unchanged.
		String shown = run("Plain shoot Gunner", "Plain reload");
		assertTrue(shown.contains("[CrackShot] Plain fires Carbine: spread 2.0, fire rate 8"));
		assertTrue(shown.contains("[CrackShot] Plain reloads Carbine: reload speed 1.0, capacity 30"));
		run("Admin /cg arena Perks stop");
		// the reload speed becomes the level times the amplifier: 2 * 0.01
		assertTrue(deagle, deagle.contains("[CrackShot] Gunner reloads Deagle: reload speed 0.02, capacity 8"));
	}

	@Test
	public void damagePerkRaisesAndArmorPerkLowersTheHitAndDecidesTheKill() throws Exception {
		// perk levels written into the player's file before Heavy ever joins
		File data = file("Player/" + uuid("Heavy") + ".yml");
		data.getParentFile().mkdirs();
		// The file is written before Heavy ever joins, so the plug-in must load it rather than
		// start the player from zero.
		Files.write(data.toPath(), "Damage: 10\nArmor: 10\n".getBytes(UTF_8));
		readyArena("Hits");
		startMatch("Hits", "Heavy", "Light");

		// Carbine 7 - 7 * 0.1: three hits leave Heavy alive
		String shown = run("Light shoot Heavy", "Light shoot Heavy", "Light shoot Heavy");
		// Each hit takes 7 - 0.7 = 6.3, and three make 18.9, which is under 20.
		assertEquals(6.3, taken(shown), 1e-9);
		assertFalse(shown.contains("Killed"));
		// Deagle 9 + 9 * 0.1 = 9.9, then knife 10 + 1 = 11 reaches the 10.1 left: a kill that 9 + 10 would miss
		shown = run("Heavy hold 1", "Heavy shoot Light");
		assertEquals(9.9, taken(shown), 1e-9);
		shown = run("Heavy hold 2", "Heavy shoot Light");
		assertTrue(shown.contains("[Heavy] [CG] Killed Light with Tactical_Knife"));
		run("Admin /cg arena Hits stop");
	}

	@Test
	public void expReachingTheNextRankRanksUpResetsExpAndGivesTheGifts() throws Exception {
		// 999 is one short of the 1000 the next rank needs.
		String shown = run("join Rookie", "console cg give Rookie exp 999");
		assertTrue(shown.contains("[console] [CG] Giving Rookie 999 exp!"));
		assertFalse(shown.contains("Ranked up"));
		assertEquals(999, playerData("Rookie").getInt("Exp"));

		// Reaching 1000 ranks up, sets Exp back to 0 and gives Private's gifts: 1000 coins and a
		// Python with 24 rounds.
		shown = run("console cg give Rookie exp 1");
		assertTrue(shown.contains("[Rookie] Ranked up to Private"));
		assertTrue(shown.contains("[Rookie] +1000$"));
		assertTrue(shown.contains("[Rookie] Added Python to your inventory!"));
		YamlConfiguration rookie = playerData("Rookie");
		assertEquals(1, rookie.getInt("Rank"));
		assertEquals(0, rookie.getInt("Exp"));
		assertEquals(1000, rookie.getInt("Coin"));
		assertEquals(24, rookie.getInt("Owned_Gun.Python.lefted"));

		// Sergeant is the last rank: exp past it ranks no further
		assertTrue(run("console cg give Rookie exp 2000").contains("[Rookie] Ranked up to Sergeant"));
		// Exp past the last rank must neither rank up nor throw; the coins stay at 1000 plus
		// Sergeant's 2000.
		shown = run("console cg give Rookie exp 5000");
		assertFalse(shown.contains("Ranked up"));
		assertFalse(shown.contains("internal error"));
		assertEquals(2, playerData("Rookie").getInt("Rank"));
		assertEquals(3000, playerData("Rookie").getInt("Coin"));
	}

	/** The first damage the CrackShot stand-in reports as taken. */
	private static double taken(String shown) {
		// Only the first match counts, so give each call the output of a single shot.
		Matcher m = Pattern.compile("takes ([0-9.]+) damage").matcher(shown);
		assertTrue(shown, m.find());
		return Double.parseDouble(m.group(1));
	}

	private static UUID uuid(String name) {
		// Offline-mode Bukkit derives a player's UUID this way; it must stay the same as in
		// StandInTest.playerData.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
	}
}
