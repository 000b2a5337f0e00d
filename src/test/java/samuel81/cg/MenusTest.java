/*
 * Exercises the chest menus opened by /cg stats, inventory, shop and perks: what each slot shows,
 * the clicks and typed chat lines that equip, search, turn pages and buy, and the player data
 * saved after each step, read back with playerData. Several tests first write a player file on
 * disk, named by the UUID derived from "OfflinePlayer:" plus the name as in Bukkit's offline mode,
 * so the player joins with that data. Typed amounts and keywords are taken from chat after a tick
 * and are not broadcast.
 */
package samuel81.cg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 15, 16, 17 and 24: the stats, inventory, shop and perks menus, and the rules under them. */
public class MenusTest extends StandInTest {

	@Test
	public void statsShowTheRecordAndTheLoadoutOpensTheInventory() throws Exception {
		readyArena("S");
		startMatch("S", "Kim", "Lee");
		// Kim gets one headshot kill and Lee one death before the stop; Kim is then given 450 exp
		// by console.
		run("Kim shoot Lee", "Kim shoot Lee", "Kim shoot Lee headshot", "wait 6", "Admin /cg arena S stop",
				"console cg give Kim exp 450");
		String shown = run("Kim /cg stats");
		assertTrue(shown.contains("[Kim opens [Stats]]"));
		// K/D shows 100% with one kill and no deaths.
		assertTrue(line(shown, "  0: ").contains("\"Kim\" [+] Kill: 1 / [+] Death: 0 / [+] K/D: 100% / [+] Headshot: 1"));
		assertTrue(line(shown, "  2: ").contains("Primary: Carbine / [+] Secondary: Deagle"));
		assertTrue(line(shown, "  4: ").contains("Coin: 100 / [+] Exp: 500"));
		assertTrue(line(shown, "  8: ").contains("Rank: Novice / [+] Next rank: Private"));
		// Exp 500 against the 1000 that Private needs gives the 50% shown at the end of slot 8.
		assertTrue(line(shown, "  8: ").endsWith(" 50%"));
		assertTrue(run("Kim click 2").contains("[Kim opens [Inventory]]"));

		// An op may open another online player's stats.
		shown = run("Admin /cg stats Lee");
		assertTrue(shown.contains("[Admin opens [Stats]]"));
		assertTrue(line(shown, "  0: ").contains("\"Lee\" [+] Kill: 0 / [+] Death: 1 / [+] K/D: 0%"));
	}

	@Test
	public void statsOfOthersNeedThePermissionAndAnOnlineName() throws Exception {
		run("join Sue", "join Tom", "op Tom");
		// Without the permission, another player's stats give the error message; as an op, a name
		// that is not online gives the usage line.
		assertTrue(run("Sue /cg stats Tom").contains("[Sue] [CG] An error has been occured!s"));
		assertTrue(run("Tom /cg stats Nobody").contains("[Tom] [CG] /cg stats <Player>"));
	}

	@Test
	public void inventoryEquipsATimedGunWithAnEndDateAndSearches() throws Exception {
		// give gun Python 2 grants Python for 2 hours, owned but not equipped.
		run("join Ina", "console cg give Ina gun Python 2");
		String shown = run("Ina /cg inventory");
		assertTrue(shown.contains("[Ina opens [Inventory]]"));
		assertTrue(line(shown, "  1: ").contains("Deagle «7»\" Damage: 9.0 /  / Group: Default / Gun type: Secondary / Equipped"));
		assertTrue(line(shown, "  5: ").contains("Python «6»\" Damage: 12.0 /  / Group: Default / Gun type: Secondary / Hour lefted: 2 / Click to equip"));
		// Owned gun 6: the five loadout guns seen in MatchTest plus Python.
		assertTrue(line(shown, "  49: ").contains("Page: 0 / Owned gun: 6"));

		// now is taken before the click so the saved end date can be compared with now plus two
		// hours.
		long now = System.currentTimeMillis();
		// Equipping the timed gun starts its clock: lefted drops to 0 and an end date is saved,
		// shown on the item as Expired.
		shown = run("Ina click 5");
		assertTrue(line(shown, "  1: ").endsWith("Click to equip"));
		assertTrue(line(shown, "  5: ").matches(".*Gun type: Secondary / Expired: [0-9/]+ [0-9:]+ / Equipped"));
		YamlConfiguration ina = playerData("Ina");
		assertEquals("Python", ina.getString("Secondary"));
		assertEquals(0, ina.getInt("Owned_Gun.Python.lefted"));
		// The end date is stored to the minute as dd/MM/yyyy HH:mm in the configured Time_Zone, so
		// it is parsed the same way and allowed two minutes of slack for the dropped seconds and
		// the run time.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		format.setTimeZone(TimeZone.getTimeZone(yml("config.yml").getString("Time_Zone")));
		long end = format.parse(ina.getString("Owned_Gun.Python.end")).getTime();
		assertTrue(Math.abs(end - (now + 2 * 3600_000L)) <= 120_000L);

		// Slot 47 starts a search, and the next chat line is taken as the keyword instead of being
		// broadcast.
		assertTrue(run("Ina click 47").contains("[Ina] [CG] Type the keyword!"));
		shown = run("Ina chat py", "tick 1");
		assertFalse(shown.contains("<Ina> py"));
		// The search ignores case: py finds Python, which moves to slot 0 and leaves slot 1 empty.
		assertTrue(line(shown, "  0: ").contains("Python"));
		assertEquals("null", line(shown, "  1: "));
		assertTrue(line(shown, "  49: ").contains("Search: py"));

		// once the end date has passed, the next game's loadout has the default secondary again
		ina.set("Owned_Gun.Python.end", "01/01/2020 00:00");
		// The past end date is saved back to Ina's file, so it is in effect when the next match
		// gives out the loadout.
		ina.save(file("Player/" + UUID.nameUUIDFromBytes("OfflinePlayer:Ina".getBytes(UTF_8)) + ".yml"));
		readyArena("Due");
		run("join Ino", "Ina /cg join Due", "Ina click 0", "Ino /cg join Due", "Ino click 8", "wait 11");
		assertTrue(run("Ina look").contains("  1: WOODEN_HOE \"Deagle «7»\""));
	}

	@Test
	public void anUnreadablePlayerFileIsKeptBesideTheNewOne() throws Exception {
		// The file is written before Una joins, so loading Una's data meets YAML that cannot be
		// parsed.
		File data = file("Player/" + UUID.nameUUIDFromBytes("OfflinePlayer:Una".getBytes(UTF_8)) + ".yml");
		data.getParentFile().mkdirs();
		Files.write(data.toPath(), "Coin: 500\nOwned_Gun: [unclosed\n".getBytes(UTF_8));
		run("join Una", "Una /cg stats");
		// The unreadable file is kept byte for byte beside the new one with a .broken suffix.
		assertEquals("Coin: 500\nOwned_Gun: [unclosed\n", new String(Files.readAllBytes(new File(data.getPath() + ".broken").toPath()), UTF_8));
	}

	@Test
	public void inventoryTurnsPagesAndOpensFromTheArenaChest() throws Exception {
		// a player owning 45 guns, 44 a page: four of the game's guns, 40 no longer in it, then Flashbang
		YamlConfiguration owned = new YamlConfiguration();
		for (String g : new String[] { "Carbine", "Deagle", "Tactical_Knife", "Grenade" })
			owned.set("Owned_Gun." + g + ".lefted", 0);
		for (int i = 0; i < 40; i++)
			owned.set("Owned_Gun.Old_" + i + ".lefted", 0);
		owned.set("Owned_Gun.Flashbang.lefted", 0);
		owned.save(file("Player/" + UUID.nameUUIDFromBytes("OfflinePlayer:Pia".getBytes(UTF_8)) + ".yml"));

		run("join Pia");
		String shown = run("Pia /cg inventory");
		assertTrue(line(shown, "  0: ").contains("Carbine"));
		// With 45 guns and 44 a page, page 0 shows a next-page button at slot 53 and no
		// previous-page button at slot 45.
		assertTrue(line(shown, "  53: ").contains("Next page"));
		assertEquals("null", line(shown, "  45: "));
		// Page 1 holds only the 45th gun, Flashbang, with previous-page at 45 and no next page.
		shown = run("Pia click 53");
		assertTrue(line(shown, "  0: ").contains("Flashbang"));
		assertTrue(line(shown, "  45: ").contains("Previous page"));
		assertTrue(line(shown, "  49: ").contains("Page: 1 / Owned gun: 45"));
		assertEquals("null", line(shown, "  53: "));
		assertTrue(line(run("Pia click 45"), "  49: ").contains("Page: 0"));

		readyArena("P");
		startMatch("P", "Pia", "Pit");
		// close first shuts any open menu, then the chest in slot 21 of the match inventory opens
		// the same menu.
		shown = run("Pia close", "Pia click 21");
		assertTrue(shown.contains("[Pia opens [Inventory]]"));
		assertTrue(line(shown, "  0: ").contains("Carbine"));
		run("Admin /cg arena P stop");
	}

	@Test
	public void shopSellsTheGroupsGunsForTheTypedAmount() throws Exception {
		run("join Sho", "console cg give Sho coin 25");
		String shown = run("Sho /cg shop Default");
		assertTrue(shown.contains("[Sho opens Shop Menu]"));
		// Python is the one item in the Default group's shop, at 10 coins per hour.
		assertTrue(line(shown, "  0: ").contains("Python «6»\" Damage: 12.0 /  / Type: Secondary / Price / Hour : 10"));
		assertEquals("null", line(shown, "  1: "));
		assertTrue(line(shown, "  49: ").contains("Name: Default / Page: 0 / Money: 25"));
		assertTrue(run("Sho click 0").contains("[Sho] [CG] Type how much you want to buy!"));
		// Buying 2 hours costs 2 × 10 = 20 of the 25 coins, leaving 5, and the typed amount is not
		// broadcast.
		shown = run("Sho chat 2", "tick 1");
		assertTrue(shown.contains("[Sho] -20$"));
		assertTrue(shown.contains("[Sho] Added Python to your inventory!"));
		assertFalse(shown.contains("<Sho> 2"));
		assertEquals(5, playerData("Sho").getInt("Coin"));
		assertEquals(2, playerData("Sho").getInt("Owned_Gun.Python.lefted"));
		// Owned guns are marked in later views of the shop.
		assertTrue(line(run("Sho /cg shop Default"), "  0: ").endsWith("Price / Hour : 10 / Owned"));

		// 0 cancels: nothing is paid and the next line is chat again
		run("Sho click 0");
		assertFalse(run("Sho chat 0", "tick 1").contains("$"));
		// After the cancel the next chat line is broadcast normally, so the purchase prompt was
		// cleared.
		assertTrue(run("Sho chat 1", "tick 1").contains("[broadcast] <Sho> 1"));
		assertEquals(5, playerData("Sho").getInt("Coin"));

		run("Sho /cg shop Default");
		// In the shop the search is at slot 51, and the keyword keeps its typed case in the
		// display.
		assertTrue(run("Sho click 51").contains("[Sho] [CG] Type the keyword!"));
		shown = run("Sho chat PY", "tick 1");
		assertTrue(line(shown, "  0: ").contains("Python"));
		assertTrue(line(shown, "  49: ").endsWith("Search: PY"));
		run("Sho click 47");
		shown = run("Sho chat ak", "tick 1");
		assertTrue(shown.contains("[Sho opens Shop Menu]"));
		// A keyword that matches no gun in the shop, ak, leaves slot 0 empty.
		assertEquals("null", line(shown, "  0: "));

		// An unknown group prints the shop usage.
		assertTrue(run("Sho /cg shop Nope").contains("[Sho] [CG] /cg shop [Group]"));
	}

	/** In an arena's lobby the typed amount is not chat, and what is paid and spent outlasts the game. */
	@Test
	public void inAnArenaTheShopTakesTheTypedAmountAndPaymentsAndPerksAreKept() throws Exception {
		readyArena("Lobby");
		// Lia waits in the lobby with 100 coins and 2 stat points.
		run("join Lia", "console cg give Lia coin 100", "console cg give Lia stat_point 2", "Lia /cg join Lobby", "Lia click 0",
				"Lia /cg shop Default", "Lia click 0");
		// In the lobby the typed 2 is also a purchase, costing 20.
		String shown = run("Lia chat 2", "tick 1");
		assertTrue(shown.contains("[Lia] -20$"));
		assertFalse(shown.contains(">2"));
		// Two right clicks on slot 3 spend both points on Fire_Rate, with the perks menu reopened
		// between them; then a match runs and is stopped, so the checks below show that the
		// match's end does not undo them.
		run("Lia /cg perks", "Lia click 3 right", "Lia /cg perks", "Lia click 3 right", "join Lib", "Lib /cg join Lobby", "Lib click 8",
				"wait 11", "Admin /cg arena Lobby stop");
		YamlConfiguration lia = playerData("Lia");
		// 80 is 100 − 20, so the end of the match does not restore the coins Lia had when joining.
		assertEquals(80, lia.getInt("Coin"));
		assertEquals(2, lia.getInt("Owned_Gun.Python.lefted"));
		assertEquals(2, lia.getInt("Fire_Rate"));
		assertEquals(0, lia.getInt("Stat_Point"));
	}

	@Test
	public void shopRefusesAnAmountTheCoinsDoNotCoverOrThatOverflows() throws Exception {
		run("join Ned", "Ned /cg shop Default", "Ned click 0");
		// With no coins, even one hour at 10 is refused.
		assertTrue(run("Ned chat 1", "tick 1").contains("[Ned] [CG] Not enough fund to buy this gun!"));

		// 10 * 429496730 wraps to 4 in int arithmetic
		run("console cg give Ned coin 100", "Ned /cg shop Default", "Ned click 0");
		String shown = run("Ned chat 429496730", "tick 1");
		assertTrue(shown.contains("[Ned] [CG] Not enough fund to buy this gun!"));
		// The refused purchase leaves the coins at 100 and adds no Python entry.
		assertEquals(100, playerData("Ned").getInt("Coin"));
		assertNull(playerData("Ned").get("Owned_Gun.Python"));

		run("Ned /cg shop Default", "Ned click 0");
		// Ten hours cost exactly the 100 coins, so a purchase that spends every coin is allowed.
		assertTrue(run("Ned chat 10", "tick 1").contains("[Ned] -100$"));
		assertEquals(0, playerData("Ned").getInt("Coin"));
		assertEquals(10, playerData("Ned").getInt("Owned_Gun.Python.lefted"));

		// text is no amount: it is refused and the next line is chat again
		run("Ned /cg shop Default", "Ned click 0");
		// Text that is not a number is refused, is not broadcast, and clears the prompt.
		shown = run("Ned chat lots", "tick 1");
		assertTrue(shown.contains("[Ned] [CG] Must be integer!"));
		assertFalse(shown.contains("<Ned> lots"));
		assertTrue(run("Ned chat 1", "tick 1").contains("[broadcast] <Ned> 1"));
	}

	@Test
	public void perksSpendAndTakeBackStatPoints() throws Exception {
		run("join Pat", "console cg give Pat stat_point 2");
		String shown = run("Pat /cg perks");
		assertTrue(shown.contains("[Pat opens [Perks]]"));
		assertTrue(line(shown, "  0: ").contains("\"Stat Point: 2\""));
		// Each perk shows its level, its max of 10 from config.yml and its amplifier per level.
		assertTrue(line(shown, "  3: ").contains("\"FIRE_RATE\" Current: 0 / Max: 10 / Amplifier/Level: 1.75"));
		assertTrue(line(shown, "  8: ").contains("\"MAGAZINE_EXTEND\" Current: 0 / Max: 10 / Amplifier/Level: 0.2"));

		// A right click spends a point on the perk, and a plain click takes a level back and
		// refunds the point.
		shown = run("Pat click 4 right");
		assertTrue(line(shown, "  0: ").contains("\"Stat Point: 1\""));
		assertTrue(line(shown, "  4: ").contains("\"ACCURACY\" Current: 1"));
		assertEquals(1, playerData("Pat").getInt("Accuracy"));
		assertEquals(1, playerData("Pat").getInt("Stat_Point"));

		shown = run("Pat click 4");
		assertTrue(line(shown, "  0: ").contains("\"Stat Point: 2\""));
		assertEquals(0, playerData("Pat").getInt("Accuracy"));
		assertEquals(2, playerData("Pat").getInt("Stat_Point"));
	}

	@Test
	public void perkLevelsStayWithinZeroAndTheMax() throws Exception {
		run("join Max", "Max /cg perks");
		// no stat point: no spending; level 0: nothing to take back
		run("Max click 5 right", "Max click 5");
		assertEquals(0, playerData("Max").getInt("Damage"));
		assertEquals(0, playerData("Max").getInt("Stat_Point"));

		run("console cg give Max stat_point 10", "Max /cg perks");
		// Ten right clicks on slot 5 raise Damage to its max of 10 with all ten points; one more
		// point then cannot raise it further.
		for (int i = 0; i < 10; i++)
			run("Max click 5 right");
		assertEquals(10, playerData("Max").getInt("Damage"));
		assertEquals(0, playerData("Max").getInt("Stat_Point"));
		run("console cg give Max stat_point 1", "Max /cg perks", "Max click 5 right");
		assertEquals(10, playerData("Max").getInt("Damage"));
	}
}
