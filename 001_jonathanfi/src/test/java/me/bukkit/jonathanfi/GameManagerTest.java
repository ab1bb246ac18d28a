/*
 * Checks the plugin's enable and disable log lines, the /gmcheck reply to both the console and a
 * player, and the records printed for a join and a chat line.
 */
package me.bukkit.jonathanfi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stub.ServerTest;

class GameManagerTest extends ServerTest {
	@Test
	void enableLogsServerAddressAndDisableLogs() throws Exception {
		// Server reads this file only in its constructor, so it must exist before start; without
		// it getIp gives an empty string and getPort 25565.
		write("server.properties", "server-ip=127.0.0.1\nserver-port=25570\n");
		assertTrue(start().contains("[GM] Game Manager plugin enabled on 127.0.0.1:25570"));
		// stop makes Server.console call disablePlugin.
		assertTrue(type("stop").contains("[GM] Game Manager plugin disabled"));
	}

	@Test
	void gmcheckSendsSecretLinkToConsoleAndPlayer() throws Exception {
		start();
		// A line starting with / runs as the console, whose replies Server prefixes with [to
		// CONSOLE].
		assertTrue(type("/gmcheck").contains("[to CONSOLE] You ran /gmcheck! Now get da secret link > §ahttp://link.example/"));
		// The as line runs the command with Alice as sender, so the reply goes to her.
		assertTrue(type("join Alice", "as Alice /gmcheck").contains("[to Alice] You ran /gmcheck!"));
	}

	@Test
	void chatAndJoinArePrinted() throws Exception {
		start();
		// Server.console sets the join message to §e, the name and " joined the game".
		assertTrue(type("join Alice").contains("{\"player\"=\"Alice\",\"Joinmsg\"=\"§eAlice joined the game\"}"));
		assertTrue(type("chat Alice hello there").contains("{\"player\"=\"Alice\",\"msg\"=\"hello there\"}"));
	}
}
