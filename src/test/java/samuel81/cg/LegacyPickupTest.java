package samuel81.cg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 14 on a 1.12 server, where the pre-1.13 pickup listener places picked up guns. */
public class LegacyPickupTest extends StandInTest {

	/** Shadows StandInTest.start, to start a 1.12 server. */
	@BeforeClass
	public static void start() throws Exception {
		// The version is set before StandInTest.start so that the server it starts runs 1.12.2.
		System.setProperty("standin.version", "1.12.2");
		StandInTest.start();
	}

	@Test
	public void aThrownGunIsPickedUpIntoItsTypeSlotWhenThatIsFree() throws Exception {
		readyArena("Old");
		startMatch("Old", "Thrower", "Taker");
		// Sneaking and dropping a full Deagle throws it, so slot 1 is empty two ticks later.
		assertFalse(run("Thrower hold 1", "Thrower sneak", "Thrower drop 1", "tick 2", "Thrower look").contains("  1: WOODEN_HOE"));

		// Taker's own Deagle holds the slot, so the thrown one stays on the ground
		String shown = run("Taker pickup", "Taker look");
		// The pickup is cancelled because Taker's own Deagle holds the slot, and the gun does not
		// spill into another free slot.
		assertTrue(shown.contains("[Taker pickup cancelled]"));
		assertTrue(shown.contains("  1: WOODEN_HOE \"Deagle «7»\""));
		assertFalse(shown.contains("  5: "));
		// Once slots 0 and 1 are empty, the first pickup fills slot 1 with a Deagle and leaves
		// slot 0 empty, and only the next pickup brings the Carbine back.
		shown = run("Taker sneak", "Taker drop 0", "Taker drop 1", "tick 2", "Taker pickup", "Taker look");
		assertTrue(shown.contains("  1: WOODEN_HOE \"Deagle «7»\""));
		assertFalse(shown.contains("  0: IRON_HOE"));
		assertTrue(run("Taker pickup", "Taker look").contains("  0: IRON_HOE \"Carbine «30»\""));
		run("Admin /cg arena Old stop");
	}
}
