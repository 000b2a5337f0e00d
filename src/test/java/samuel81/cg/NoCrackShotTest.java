package samuel81.cg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1 without CrackShot: the plug-in says so and disables itself. */
public class NoCrackShotTest extends StandInTest {

	/** Shadows StandInTest.start, to start the server without CrackShot. */
	@BeforeClass
	public static void start() throws Exception {
		// Set before StandInTest.start, so the server reads it as it starts.
		System.setProperty("standin.crackshot", "false");
		StandInTest.start();
	}

	@Test
	public void withoutCrackShotThePluginDisablesItself() throws Exception {
		// Both an op player's command and a console command are tried, to show that neither gets
		// through.
		String shown = run("join Steve", "op Steve", "Steve /cg list", "console cg");
		assertTrue(shown.contains("[console] [CG] CrackShot not found... Disabling plugin..."));
		assertTrue(shown.contains("[Steve] Cannot execute command 'cg': the plug-in is disabled."));
		assertTrue(shown.contains("[console] Cannot execute command 'cg': the plug-in is disabled."));
		// Disabled before setup, so no arena or item file is written.
		assertFalse(file("Arenas.yml").exists());
		assertFalse(file("Item.yml").exists());
	}
}
