/*
 * Checks that enabling writes default config, item, message, rank and mission files, and that the
 * stop line ends a running match and a waiting lobby, tells their players and saves the arena
 * config.
 */
package samuel81.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: enabling with CrackShot present, and disabling. */
public class LifecycleTest extends StandInTest {

	@Test
	public void enablingWritesTheDefaultsAndDisablingStopsArenas() throws Exception {
		// One key from each generated YAML file is checked, tying the test to the shipped
		// defaults.
		assertEquals("Carbine", yml("config.yml").getString("Primary"));
		assertEquals(10, yml("config.yml").getInt("Perks.Fire_Rate.Max"));
		assertEquals("Default", yml("Item.yml").getStringList("Group").get(0));
		assertEquals("PRIMARY;0;INFINITE;Default", yml("Item.yml").getString("Guns.Carbine"));
		assertEquals("&1Game Started!", yml("Message.yml").getString("Message.Game_Start"));
		assertEquals(1000, yml("Rank.yml").getInt("Rank.Private.Exp"));
		assertEquals(10, yml("Mission.yml").getInt("Missions.Noob.Cost"));
		assertTrue(run("join Steve", "Steve /cg list").contains("There's none of created Arena"));

		readyArena("A");
		startMatch("A", "Red", "Blue");
		// a player waiting in the lobby of an arena that never started is restored too
		readyArena("B");
		run("join Waiter", "Waiter /cg join B", "Waiter click 0");
		// Both A, which is running, and B, still in its lobby, must tell their players the game
		// ended.
		String shown = run("stop");
		assertTrue(shown.contains("[Red] [CG] Game has been ended."));
		assertTrue(shown.contains("[Waiter] [CG] Game has been ended."));
		assertTrue(shown.contains("[console] [CG] Arena config saved!"));
		// Red is back at world 0 64 0 and not at the red spawn it played on.
		assertEquals("world 0.0 64.0 0.0", server.getServer().getPlayer("Red").getLocation().toString());
	}
}
