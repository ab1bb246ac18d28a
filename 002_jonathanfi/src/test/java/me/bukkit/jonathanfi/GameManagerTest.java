/*
 * Declares no tests of its own; all come from GameManagerTests.
 */
package me.bukkit.jonathanfi;

import stub.GameManagerTests;

class GameManagerTest extends GameManagerTests {
}
