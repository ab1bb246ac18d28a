/*
 * Adds two Game Manager checks to the shared ones. Operators see the channelID line in /gmhelp.
 * With Socket off, the plugin asks the relay for Discord messages once, after a delay.
 */
package stub;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Game Manager jobs that 003 and 004 share beside those of 002. */
public abstract class LaterGameManagerTests extends GameManagerTests {
	@Test
	void gmhelpShowsOperatorsOneMoreLine() throws Exception {
		start();
		String out = type("join Alice", "as Alice /gmhelp");
		// Alice runs /gmhelp herself: as a plain player she lacks the channelID line, and after op
		// she gets it.
		assertTrue(out.contains("§b/discord §r-- Get discord invite") && !out.contains("/gmsetlive_channelID"), out);
		assertTrue(type("op Alice", "as Alice /gmhelp").contains("§a/gmsetlive_channelID §r-- Set Discord channelID"));
	}

	@Test
	void withoutSocketAsksForMessagesOnceAfterFiveSeconds() throws Exception {
		write("plugins/GM/config.yml", "DiscordToServer: true\nSocket: false\n");
		startRelay();
		start();
		// Nothing asks for messages right after start; the gdmsgs request comes later, within
		// await's ten seconds, followed by the reply line.
		assertFalse(printed().contains("gdmsgs"));
		await(API + "gdmsgs=1");
		await("Responding with OK");
	}
}
