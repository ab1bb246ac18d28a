package stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The GUNS jobs that 005 and 006 share, on the stand-in world. Alice joins at 0 64 0 and fires
 * along +x from her eyes, in block row y 65, z 0; players fire in survival mode.
 */
public abstract class GunsTests extends ServerTest {
	/**
	 * golden_hoe comes first and launches a FIREBALL; the others launch SNOWBALLs.
	 */
	protected static final String[] HOES = {"golden_hoe", "diamond_hoe", "iron_hoe", "stone_hoe", "wooden_hoe"};
	/**
	 * Holds what start printed, kept for the enable test, because BeforeEach is what runs start.
	 */
	private String enabled;

	/** The ticks that each of HOES waits between shots. */
	protected abstract int[] cooldowns();

	@BeforeEach
	void aliceJoins() throws Exception {
		enabled = start();
		// Sets survival, Alice's own mode, as the game mode in which GUNS lets players fire.
		type("join Alice", "/guns gm survival");
	}

	@Test
	void enableStartsTheTimerThatTrailsSmoke() {
		assertTrue(enabled.contains("[Guns] I am turning on!"));
		type("hold Alice wooden_hoe", "click Alice");
		// One tick after a wooden_hoe shot, the timer draws smoke where the shot began, at Alice's
		// eye row 0 65 0.
		assertTrue(type("tick").contains("particle SMOKE_NORMAL at 0.0 65.0 0.0"));
	}

	@Test
	void bannerAndHelp() {
		assertTrue(type("/guns").contains("§bGUNS\n"));
		// An unknown subcommand falls back to the banner.
		assertTrue(type("/guns what").contains("§bGUNS\n"));
		assertTrue(type("/guns help").contains("§b/guns bullettime§a (lifetime in ticks) --20 ticks = 1 second"));
	}

	@Test
	void bullettimeRemovesOlderBullets() {
		assertTrue(type("/guns bullettime").contains("§c/guns bullettime <ticks>"));
		assertTrue(type("/guns bullettime 40").contains("§bSet bullet lifetime to §a40§b!"));
		type("hold Alice wooden_hoe", "click Alice");
		// With a lifetime of 40, the bullet outlives 41 ticks and is removed on the 42nd.
		assertFalse(type("tick 41").contains("removed"));
		assertTrue(type("tick").contains("SNOWBALL removed"));
	}

	@Test
	void onlyPlayersInTheGunsGamemodeFire() {
		assertTrue(type("/guns gm").contains("§c/guns gm [§aa§cdventure"));
		type("/guns gm creative", "hold Alice diamond_hoe");
		// Alice is still in survival, so once the mode is set to creative her click fires nothing
		// until she switches too.
		assertFalse(type("click Alice").contains("launched"));
		assertTrue(type("gamemode Alice creative", "click Alice").contains("SNOWBALL launched by Alice"));
	}

	@Test
	void eachHoeFiresOnceAClickAfterItsCooldown() {
		// Nothing is held yet, so this first click fires nothing.
		assertFalse(type("click Alice").contains("launched"));
		for (int i = 0; i < HOES.length; i++) {
			int cooldown = cooldowns()[i];
			// 30 ticks pass before each hoe is taken up, and one click must then launch exactly
			// one projectile.
			type("tick 30", "hold Alice " + HOES[i]);
			assertEquals(1, count(type("click Alice"), (i == 0 ? "FIREBALL" : "SNOWBALL") + " launched by Alice"), HOES[i]);
			// For a cooldown of 5, a click after 4 ticks fires nothing and a click after the 5th
			// tick fires; a cooldown of 0 lets the next click fire at once.
			if (cooldown > 0) {
				assertFalse(type("tick " + (cooldown - 1), "click Alice").contains("launched"), HOES[i]);
				type("tick");
			}
			assertTrue(type("click Alice").contains("launched"), HOES[i]);
		}
	}

	@Test
	void explosionSetsThePowerOfDiamondHits() {
		// Glass at x 3 stands in the row, so the diamond shot hits it within 3 ticks and explodes
		// with the set power, along with lightning.
		type("/guns explosion 4", "setblock 3 65 0 glass", "hold Alice diamond_hoe", "click Alice");
		String out = type("tick 3");
		assertTrue(out.contains("explosion of power 4.0") && out.contains("lightning"), out);
	}

	@Test
	void diamondAndStoneSpeedMultiplyTheBaseSpeed() {
		for (String hoe : new String[] {"diamond", "stone"}) {
			assertTrue(type("/guns " + hoe + " 3").contains("You changed speed for §c" + hoe + "§r to §d3§r!"));
			// For each hoe at speed 3, glass 8 blocks out is hit on the third tick and not before.
			type("tick 30", "setblock 8 65 0 glass", "hold Alice " + hoe + "_hoe", "click Alice");
			assertFalse(type("tick 2").contains("hit"), hoe);
			assertTrue(type("tick").contains("SNOWBALL hit GLASS"), hoe);
		}
	}

	@Test
	void hitsBreakGlassAndHurtPlayersAroundButTheShooter() {
		// Bob stands at z 1, beside the row rather than in it, so the hits on the glass near him
		// reach him only as nearby hits.
		type("join Bob", "tp Bob 4 64 1");
		// Each row gives the hoe, the effect Bob must get (none for iron), and his health after
		// that shot; Bob is never reset, so each health counts all the shots before it.
		String[][] shots = {{"wooden_hoe", "SLOW for 100", "15.0"}, {"stone_hoe", "POISON for 100", "13.0"}, {"iron_hoe", null, "12.0"}};
		for (String[] shot : shots) {
			// The glass is placed again each round, and one shot must break both panes, 2 blocks
			// apart.
			String out = type("setblock 4 65 0 glass", "setblock 6 65 0 glass", "hold Alice " + shot[0], "click Alice", "tick 30");
			assertTrue(out.contains("sound minecraft:block.glass.break") && out.contains("block 4 65 0 is now AIR") && out.contains("block 6 65 0 is now AIR"), out);
			assertEquals(shot[1] != null, out.contains("Bob gets " + shot[1]), out);
			// Alice, the shooter, must never lose health.
			assertTrue(out.contains("Bob health " + shot[2]) && !out.contains("Alice health"), out);
		}
		// Moved into the row at x 3, Bob takes the diamond shot directly: lightning, a 10-tick
		// SLOW and health 0.
		String out = type("tp Bob 3 64 0", "hold Alice diamond_hoe", "click Alice", "tick 30");
		assertTrue(out.contains("SNOWBALL hit Bob") && out.contains("lightning") && out.contains("Bob gets SLOW for 10 ticks") && out.contains("Bob health 0.0"), out);
	}
}
