/*
 * Checks the async: true setting and the relay link when Socket is on: the plugin connects on port
 * 3000, prints each relay line, and makes a gdmsgs request only when the line is the configured
 * channel id.
 */
package me.bukkit.jonathanfi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stub.LaterGameManagerTests;

class GameManagerTest extends LaterGameManagerTests {
	@Test
	void asyncSendsTheSameReportsFromOtherThreads() throws Exception {
		write("plugins/GM/config.yml", "async: true\n");
		startRelay();
		assertTrue(start().contains("Running Async"));
		assertForwarded();
		assertHiddenForwarded();
	}

	@Test
	void socketPrintsRelayLinesAndAsksForMessagesOnChannelId() throws Exception {
		write("plugins/GM/config.yml", "DiscordToServer: true\nSocket: true\nchannelID: 1234\n");
		startRelay();
		start();
		await("relay: client connected on port 3000");
		relay.send("hello");
		await("Data: hello");
		// hello is not the channel id, so no gdmsgs request may appear yet.
		assertFalse(printed().contains("gdmsgs"));
		relay.send("1234");
		await(API + "gdmsgs=1");
		await("Responding with OK");
	}
}
