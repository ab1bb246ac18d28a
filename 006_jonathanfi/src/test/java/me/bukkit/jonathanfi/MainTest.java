package me.bukkit.jonathanfi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stub.GunsTests;

class MainTest extends GunsTests {
	@Override
	protected int[] cooldowns() {
		return new int[] {10, 5, 0, 1, 1};
	}

	@Test
	void stoneSpeedMultipliesTheBaseSpeed() {
		assertTrue(type("/guns stone 3").contains("You changed speed for §cstone§r to §d3§r!"));
		type("setblock 8 65 0 glass", "hold Alice stone_hoe", "click Alice");
		assertFalse(type("tick 2").contains("hit"));
		assertTrue(type("tick").contains("SNOWBALL hit GLASS"));
	}
}
