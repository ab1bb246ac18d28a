/*
 * Runs the shared GunsTests with this version's cooldown values.
 */
package me.bukkit.jonathanfi;

import stub.GunsTests;

class MainTest extends GunsTests {
	@Override
	protected int[] cooldowns() {
		return new int[] {10, 5, 0, 1, 1};
	}
}
