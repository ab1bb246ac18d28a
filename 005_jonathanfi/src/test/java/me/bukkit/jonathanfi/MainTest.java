/*
 * Runs the shared GunsTests with this version's cooldowns, and adds checks for /guns cooldown and
 * an explosion power of 0.
 */
package me.bukkit.jonathanfi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stub.GunsTests;

class MainTest extends GunsTests {
	@Override
	protected int[] cooldowns() {
		return new int[] {20, 10, 0, 5, 10};
	}

	@Test
	void cooldownCommandSetsTheTicksBetweenShots() {
		assertTrue(type("/guns cooldown diamond 30").contains("You changed cooldown for §cdiamond§r to §d30§r ticks!"));
		type("hold Alice diamond_hoe", "click Alice");
		assertFalse(type("tick 29", "click Alice").contains("launched"));
		assertTrue(type("tick", "click Alice").contains("launched"));
	}

	@Test
	void explosionZeroMakesNoExplosion() {
		// Alice stands at 0 64 0 looking along +x and the shot leaves at eye height 65.62, one
		// block a tick, so it reaches the glass block at 3 65 0 within three ticks.
		type("/guns explosion 0", "setblock 3 65 0 glass", "hold Alice diamond_hoe", "click Alice");
		String out = type("tick 3");
		assertTrue(out.contains("lightning") && !out.contains("explosion"), out);
	}
}
