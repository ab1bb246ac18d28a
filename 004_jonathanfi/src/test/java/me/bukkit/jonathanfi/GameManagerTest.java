/*
 * Checks the relay link without the Socket key: with DiscordToServer on, the plugin connects on
 * port 8128 and asks for messages only when the relay sends the configured channel id; with
 * DiscordToServer unset, nothing connects.
 */
package me.bukkit.jonathanfi;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import stub.LaterGameManagerTests;

class GameManagerTest extends LaterGameManagerTests {
	@Test
	void socketAsksForMessagesWhenRelaySendsChannelId() throws Exception {
		write("plugins/GM/config.yml", "DiscordToServer: true\nchannelID: 1234\n");
		startRelay();
		start();
		await("relay: client connected on port 8128");
		relay.send("1234");
		await(API + "gdmsgs=1");
		await("Responding with OK");
	}

	@Test
	void socketMakesNoRequestForAnotherLine() throws Exception {
		write("plugins/GM/config.yml", "DiscordToServer: true\nchannelID: 1234\n");
		startRelay();
		start();
		await("relay: client connected on port 8128");
		relay.send("hello");
		await("Data: hello");
		// The pause gives a late request time to be printed before checking that none was made.
		Thread.sleep(300);
		assertFalse(printed().contains("gdmsgs"));
	}

	@Test
	void discordToServerFalseMakesNoConnection() throws Exception {
		startRelay();
		start();
		await("Socket stuff ?");
		Thread.sleep(300);
		assertFalse(printed().contains("client connected") || printed().contains("gdmsgs"));
	}
}
