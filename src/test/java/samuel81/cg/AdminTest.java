/*
 * Drives the admin subcommands (list, gun, group, give and message) through scripted lines, then
 * checks both the text that run returns and the YAML files the commands write. Each test joins and
 * ops its own uniquely named players. Tests that store a gun remove it in a finally block, so
 * Item.yml looks as it did before. The count helper tallies exact occurrences of a reply to show
 * how many commands were rejected.
 */
package samuel81.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Jobs 4 (list), 18 (gun), 19 (group), 20 (give) and 21 (message). Only the list test makes arenas. */
public class AdminTest extends StandInTest {

	@Test
	public void listNamesTheArenas() throws Exception {
		// Before any arena exists, list answers a player who is not an op with the empty-list
		// message.
		assertTrue(run("join Lister", "Lister /cg list").contains("[Lister] [CG] There's none of created Arena"));
		// North is created and then deleted, so the list shows that deletion removes an arena.
		run("op Lister", "Lister /cg arena North create TDM", "Lister /cg arena South create TDM", "Lister /cg arena North delete");
		String shown = run("Lister /cg list");
		assertTrue(shown.contains("[Lister] [CG] List of Arenas: South"));
		assertFalse(shown.contains("North"));
	}

	@Test
	public void gunAddInfoRemove() throws Exception {
		String shown = run("join Gunner", "op Gunner", "Gunner /cg gun AK47 add 25 Primary Unit Default", "Gunner /cg gun AK47 info");
		assertTrue(shown.contains("[Gunner] [CG] Done creating new gun!"));
		// A gun is stored as one semicolon-joined string of type, price, duration and group, with
		// type and duration upper-cased: Primary, 25, Unit, Default becomes
		// PRIMARY;25;UNIT;Default.
		assertEquals("PRIMARY;25;UNIT;Default", yml("Item.yml").getString("Guns.AK47"));
		assertTrue(shown.contains("[Gunner] [CG] --- AK47's info ---\n[Gunner] [CG] [+] Price : 25\n[Gunner] [CG] [+] Type : Primary\n"
				+ "[Gunner] [CG] [+] Duration : Unit\n[Gunner] [CG] [+] Group : Default"));
		shown = run("Gunner /cg gun AK47 remove", "Gunner /cg gun AK47 info");
		assertTrue(shown.contains("[Gunner] [CG] Done deleting gun!"));
		// After removal, info answers with the same name error as for an unknown gun.
		assertTrue(shown.contains("[Gunner] [CG] There's an error with Gun name"));
		assertNull(yml("Item.yml").getString("Guns.AK47"));
	}

	@Test
	public void gunRejectsUnknownNamesBadInputAndOutsiders() throws Exception {
		// Both adds fail with the name error, and Carbine's entry keeps its existing values, so a
		// rejected add writes nothing. A remove by a non-op gets the generic error.
		String shown = run("join GunRules", "op GunRules", "join GunOutsider", "GunRules /cg gun Carbine add 5 Primary Unit Default",
				"GunRules /cg gun Nope add 5 Primary Unit Default", "GunOutsider /cg gun Carbine remove");
		assertEquals(2, count(shown, "[GunRules] [CG] There's an error with Gun name"));
		assertTrue(shown.contains("[GunOutsider] [CG] An error has been occured!"));
		assertEquals("PRIMARY;0;INFINITE;Default", yml("Item.yml").getString("Guns.Carbine"));
		// An unknown type, an unknown group, a negative price and a non-number price each print
		// the usage line. The non-number price also prints the integer message, and AK47 is never
		// written.
		shown = run("GunRules /cg gun AK47 add 5 Laser Unit Default", "GunRules /cg gun AK47 add 5 Primary Unit Nogroup",
				"GunRules /cg gun AK47 add -3 Primary Unit Default", "GunRules /cg gun AK47 add five Primary Unit Default");
		assertEquals(4, count(shown, "[GunRules] [CG] /cg gun [Gun] [arg1] <arg2> <arg3> <arg4>"));
		assertTrue(shown.contains("[GunRules] [CG] Must be integer!"));
		assertNull(yml("Item.yml").getString("Guns.AK47"));
	}

	@Test
	public void groupAddRemoveKeepsTheDefault() throws Exception {
		// After the add, the tab line shows the new group offered as a completion for /cg shop.
		String shown = run("join Grouper", "op Grouper", "Grouper /cg group Snipers add", "Grouper tab /cg shop S");
		assertTrue(shown.contains("[Grouper] [CG] Done adding gun group named Snipers\n[Grouper tab] Snipers"));
		assertTrue(yml("Item.yml").getStringList("Group").contains("Snipers"));
		shown = run("Grouper /cg group Snipers remove", "Grouper tab /cg shop S", "Grouper /cg group Default remove");
		// After removal the same completion comes back empty. Removing Default is refused with the
		// usage line, so Default always stays in the list.
		assertTrue(shown.contains("[Grouper] Group deleted! Reloading all gun\n[Grouper tab] \n"));
		assertTrue(shown.contains("[Grouper] [CG] /cg group [Group] <arg1>"));
		assertFalse(yml("Item.yml").getStringList("Group").contains("Snipers"));
		assertTrue(yml("Item.yml").getStringList("Group").contains("Default"));
	}

	@Test
	public void groupRejectsRepeatsAndItsGunsFallBackToTheDefaultGroup() throws Exception {
		try {
			String shown = run("join GroupRules", "op GroupRules", "GroupRules /cg group Rifles add", "GroupRules /cg group Rifles add",
					"GroupRules /cg group Ghosts remove");
			// Adding Rifles a second time and removing a group that does not exist each print the
			// usage line once.
			assertEquals(2, count(shown, "[GroupRules] [CG] /cg group [Group] <arg1>"));
			// a search typed after its group was removed opens nothing, and the next line is chat again
			run("GroupRules /cg gun AK47 add 5 Primary Unit Rifles", "GroupRules /cg shop Rifles", "GroupRules click 47",
					"GroupRules /cg group Rifles remove", "GroupRules chat ak", "tick 1");
			assertTrue(run("GroupRules chat hi", "tick 1").contains("[broadcast] <GroupRules> hi"));
			// Removing Rifles moved AK47 into Default, and its price and duration were kept.
			assertEquals("PRIMARY;5;UNIT;Default", yml("Item.yml").getString("Guns.AK47"));
			assertTrue(line(run("GroupRules /cg shop Default"), "  0: ").contains("AK47"));
		} finally {
			// The cleanup runs even when an assertion fails, so AK47 does not leak into later
			// tests.
			run("GroupRules /cg gun AK47 remove");
		}
	}

	@Test
	public void aStoredGunWhoseFieldsDoNotReadFallsBackToTheDefaults() throws Exception {
		try {
			YamlConfiguration item = yml("Item.yml");
			// Type, price and duration are each unreadable here; only the group is valid.
			item.set("Guns.AK47", "LASER;many;WEEK;Default");
			item.save(file("Item.yml"));
			String shown = run("join Loader", "op Loader", "Loader /cg reload", "Loader /cg gun AK47 info");
			// After reload each bad field falls back: price to 0, type to Primary and duration to
			// Infinite.
			assertTrue(shown.contains("[Loader] [CG] [+] Price : 0\n[Loader] [CG] [+] Type : Primary\n[Loader] [CG] [+] Duration : Infinite"));
			// The fallback values are also written back to Item.yml, not only shown.
			assertEquals("PRIMARY;0;INFINITE;Default", yml("Item.yml").getString("Guns.AK47"));
		} finally {
			run("Loader /cg gun AK47 remove");
		}
	}

	@Test
	public void giveCoinExpStatPointsAndGuns() throws Exception {
		String shown = run("join Giver", "op Giver", "join Taker", "Giver /cg give Taker coin 50", "Giver /cg give Taker exp 30",
				"Giver /cg give Taker stat_point 2", "Giver /cg give Taker stat_point 1", "Giver /cg give Taker gun Python 2",
				"Giver /cg give Taker gun Python 1");
		// The taker's notice prints before the giver's confirmation.
		assertTrue(shown.contains("[Taker] +50$\n[Giver] [CG] Giving Taker 50 coin!"));
		assertTrue(shown.contains("[Taker] +30 EXP\n[Giver] [CG] Giving Taker 30 exp!"));
		assertTrue(shown.contains("[Giver] [CG] Giving Taker 2 stat point!"));
		assertTrue(shown.contains("[Taker] Added Python to your inventory!"));
		YamlConfiguration data = playerData("Taker");
		assertEquals(50, data.getInt("Coin"));
		assertEquals(30, data.getInt("Exp"));
		// Gives add up: stat points 2 + 1 = 3, and Python uses 2 + 1 = 3.
		assertEquals(3, data.getInt("Stat_Point"));
		assertEquals(3, data.getInt("Owned_Gun.Python.lefted"));
	}

	@Test
	public void giveRejectsBadInput() throws Exception {
		String shown = run("join Giver2", "op Giver2", "join Taker2", "Giver2 /cg give Taker2 coin 10",
				"Giver2 /cg give Taker2 stat_point 2", "Giver2 /cg give Taker2 coin many", "Giver2 /cg give Taker2 gun Python x",
				"Giver2 /cg give Taker2 gun Nope 1", "Giver2 /cg give Nobody coin 5");
		// The two non-number amounts, coin many and gun Python x, each print the integer message.
		// The unknown gun gets the name error, and the unknown player gets the usage line.
		assertEquals(2, count(shown, "[Giver2] [CG] Must be integer!"));
		assertTrue(shown.contains("[Giver2] [CG] There's an error with Gun name"));
		assertTrue(shown.contains("[Giver2] [CG] /cg give [Player] [Type] <arg1> <arg2>"));
		shown = run("Giver2 /cg give Taker2 coin -5", "Giver2 /cg give Taker2 exp 0", "Giver2 /cg give Taker2 stat_point -1",
				"Giver2 /cg give Taker2 gun Python 0");
		// Zero and negative amounts are refused for every type; the earlier test shows that an
		// amount of 1 is accepted.
		assertEquals(4, count(shown, "[Giver2] [CG] Must be greater than 1"));
		YamlConfiguration data = playerData("Taker2");
		// Only the first two gives took effect.
		assertEquals(10, data.getInt("Coin"));
		assertEquals(0, data.getInt("Exp"));
		assertEquals(2, data.getInt("Stat_Point"));
		assertNull(data.get("Owned_Gun.Python"));
	}

	@Test
	public void messageShowsAndEditsTheRawText() throws Exception {
		String shown = run("join Writer", "op Writer", "Writer /cg message game_start");
		// message shows the stored text with its colour codes left untranslated.
		assertTrue(shown.contains("[Writer] [CG] --- Raw Message ---\n[Writer] &1Game Started!"));
		// After edit, the next chat line becomes the new text instead of being broadcast, and a
		// bare /cg then shows it as the description in the help line for list.
		shown = run("Writer /cg msg list_cmd edit", "Writer chat &2Every arena", "tick 1", "Writer /cg");
		assertTrue(shown.contains("[Writer] [CG] Type new value for the message!"));
		assertTrue(shown.contains("[Writer] Done changing message string!"));
		assertFalse(shown.contains("<Writer>"));
		assertTrue(shown.contains("[Writer] [CG] /cg list - Every arena"));
		assertEquals("&2Every arena", yml("Message.yml").getString("Message.List_Cmd"));
		// From the console the new text is taken from the words after edit. Keys match ignoring
		// case, as with game_start and list_cmd above.
		assertTrue(run("console cg message Game_End edit See you soon").contains("[console] [CG] Changing message success!"));
		assertEquals("See you soon", yml("Message.yml").getString("Message.Game_End"));
	}

	@Test
	public void messageRejectsUnknownKeysAndOutsiders() throws Exception {
		// An outsider's edit is refused, so their next chat line stays ordinary chat and the
		// stored message does not change.
		String shown = run("join MsgOp", "op MsgOp", "join MsgOutsider", "MsgOp /cg message Nope", "MsgOp /cg message Nope edit",
				"MsgOutsider /cg message wait_round edit", "MsgOutsider chat hijacked", "tick 1");
		assertEquals(2, count(shown, "[MsgOp] [CG] /cg message [Message] <Argument>"));
		assertTrue(shown.contains("[MsgOutsider] [CG] An error has been occured!"));
		assertTrue(shown.contains("<MsgOutsider> hijacked"));
		assertEquals("&1Please wait until next round start!", yml("Message.yml").getString("Message.Wait_Round"));
	}

	private static int count(String shown, String text) {
		// Splitting with limit -1 keeps trailing empty parts, so the number of pieces minus one
		// equals the number of matches, even when the text ends with a match. Quoting makes the
		// brackets literal.
		return shown.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}
}
