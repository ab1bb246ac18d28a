package stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

/** The Game Manager jobs that 002, 003 and 004 share, against the relay stand-in. */
public abstract class GameManagerTests extends ServerTest {
	/**
	 * The relay prints "relay: " and the request line without its HTTP version, so every report
	 * line begins with this method, path and fixed query.
	 */
	protected static final String API = "relay: POST /SBW/GM/API/?game=minecraft&ip=localhost:25565&";

	@Test
	void enableWritesDefaultsAndReportsStartThenStop() throws Exception {
		// The relay must be up before start, because enabling the plugin reports the start at
		// once.
		startRelay();
		start();
		await(API + "start={\"StartMsg\":\"Server+started\"}&id=false");
		String config = Files.readString(Path.of("plugins/GM/config.yml"));
		// These defaults are written on enable, and channelID false is why every report here ends
		// with id=false.
		assertTrue(config.contains("channelID: false") && config.contains("ServerToDiscord: true") && config.contains("EndMsg: Server has stopped"), config);
		// Typing stop disables the plugin, which reports the stop message, and marks the server
		// stopped so that ServerTest's AfterEach skips its own stop.
		type("stop");
		await(API + "stop={\"EndMsg\":\"Server+has+stopped\"}&id=false");
	}

	@Test
	void gmcheckAndGmrequest() throws Exception {
		startRelay();
		start();
		// Command replies to the console print as [to CONSOLE], and /gmrequest sends a fixed test
		// message under the player Data_test.
		assertTrue(type("/gmcheck").contains("[to CONSOLE] You ran /gmcheck!"));
		assertTrue(type("/gmrequest").contains("[to CONSOLE] Sent!"));
		await(API + "msg={\"player\":\"Data_test\",\"content\":\"This+is+a+test+request\"}&id=false");
	}

	@Test
	void gmipupdateFallsBackToLocalhost() throws Exception {
		// No relay, and no server.properties, since clean deletes it: the command warns and falls
		// back to localhost on port 25565.
		start();
		String out = type("/gmipupdate");
		assertTrue(out.contains("IP seems to be wrong") && out.contains("[to CONSOLE] localhost:25565"), out);
	}

	@Test
	void gmipupdateTakesServerIp() throws Exception {
		// Written before start, so the plugin can read server-ip when it enables.
		write("server.properties", "server-ip=127.0.0.1\n");
		start();
		String out = type("/gmipupdate");
		assertTrue(out.contains("[to CONSOLE] 127.0.0.1:25565") && !out.contains("IP seems to be wrong"), out);
	}

	@Test
	void gmsetliveChannelIdIsSavedAndSent() throws Exception {
		startRelay();
		start();
		String out = type("/gmsetlive_channelID");
		// With no argument the usage prints, and the config keeps channelID false.
		assertTrue(out.contains("[to CONSOLE] /<command> <channelID>\nDo /gmsetlivechat <ip> in your Discord server!"), out);
		assertTrue(Files.readString(Path.of("plugins/GM/config.yml")).contains("channelID: false"));
		type("/gmsetlive_channelID 1234");
		// The id is saved as the quoted string '1234', and later reports end with id=1234 instead
		// of id=false.
		assertTrue(Files.readString(Path.of("plugins/GM/config.yml")).contains("channelID: '1234'"));
		type("/gmrequest");
		await("\"content\":\"This+is+a+test+request\"}&id=1234");
	}

	@Test
	void discordSendsInviteOfConfig() throws Exception {
		// No relay is needed, because /discord only prints the invite that it reads from the
		// config.
		write("plugins/GM/config.yml", "DiscordInvite: https://discord.gg/test\n");
		start();
		assertTrue(type("/discord").contains("[to CONSOLE] https://discord.gg/test"));
	}

	@Test
	void chatJoinKickAndQuitReachTheRelay() throws Exception {
		startRelay();
		start();
		assertForwarded();
	}

	/** Alice joins, chats and is kicked: the relay gets join, msg, and two leave reports. */
	protected void assertForwarded() throws InterruptedException {
		// A kick yields two leave reports: one with kickmsg, then the plain quit report that
		// follows it.
		type("join Alice", "chat Alice hello there", "kick Alice too loud");
		await(API + "join={\"player\":\"Alice\",\"Joinmsg\":\"%C2%A7eAlice+joined+the+game\"}&id=false");
		// Key order is part of the match, so chat reports must put content first, while the
		// /gmrequest report puts player first.
		await(API + "msg={\"content\":\"hello+there\",\"player\":\"Alice\"}&id=false");
		await(API + "leave={\"player\":\"Alice\",\"Leavemsg\":\"%C2%A7eAlice+left+the+game\",\"kickmsg\":\"too+loud\"}&id=false");
		await(API + "leave={\"player\":\"Alice\",\"Leavemsg\":\"%C2%A7eAlice+left+the+game\"}&id=false");
	}

	@Test
	void hiddenJoinAndLeaveMessagesAreReportedEmpty() throws Exception {
		startRelay();
		start();
		assertHiddenForwarded();
	}

	/** Another plugin has set the messages to null: join, kick and quit are still reported. */
	protected void assertHiddenForwarded() throws InterruptedException {
		Player alice = new Player("Alice", new World());
		PluginManager events = Bukkit.getServer().getPluginManager();
		// The events go straight to the plugin manager, skipping the console commands, so their
		// messages can be null; each must be reported as an empty string.
		events.callEvent(new PlayerJoinEvent(alice, null));
		events.callEvent(new PlayerKickEvent(alice, null, "too loud"));
		events.callEvent(new PlayerQuitEvent(alice, null));
		await(API + "join={\"player\":\"Alice\",\"Joinmsg\":\"\"}&id=false");
		await(API + "leave={\"player\":\"Alice\",\"Leavemsg\":\"\",\"kickmsg\":\"too+loud\"}&id=false");
		await(API + "leave={\"player\":\"Alice\",\"Leavemsg\":\"\"}&id=false");
	}

	@Test
	void serverToDiscordFalseReportsNoPlayer() throws Exception {
		write("plugins/GM/config.yml", "ServerToDiscord: false\n");
		startRelay();
		start();
		type("join Alice", "chat Alice hello there", "kick Alice too loud");
		// Reports may arrive after type returns, so the test waits 300 ms before checking; start=
		// is left out of the pattern because the start is still reported, and (?s) lets it span
		// lines.
		Thread.sleep(300);
		assertFalse(printed().matches("(?s).*(msg|join|leave)=.*"), printed());
	}

	/** A relay that takes connections and never answers; 003 reads the timeout, 002 and 004 wait 5000 ms. */
	@Test
	void silentRelayHoldsUpTheStartUntilATimeoutAndNoPlayer() throws Exception {
		write("plugins/GM/config.yml", "timeout: 300\n");
		// A bare ServerSocket takes connections into its backlog and never answers. The 8 s bound
		// covers a 5000 ms wait during start, and the 2 s bound fails if join and kick wait on the
		// relay.
		try (ServerSocket silent = new ServerSocket(80)) {
			assertTimeoutPreemptively(Duration.ofSeconds(8), () -> start());
			assertTimeoutPreemptively(Duration.ofSeconds(2), () -> type("join Alice", "kick Alice too loud"));
		}
	}

	@Test
	void sslSendsEveryRequestByHttps() throws Exception {
		write("plugins/GM/config.yml", "SSL: true\n");
		startRelay();
		// With SSL on, the plain HTTP relay is never reached: start prints a ConnectException, and
		// no POST line appears.
		assertTrue(start().contains("java.net.ConnectException"));
		assertFalse(type("/gmrequest").contains("Sent!"));
		assertFalse(printed().contains("relay: POST"));
	}

	@Test
	void reportsFailWithoutRelayAndTheServerGoesOn() throws Exception {
		// Four reports fail, one each for start, /gmrequest, join and chat, and each prints a
		// ConnectException; the later ones are counted after a 300 ms sleep.
		assertTrue(start().contains("java.net.ConnectException"));
		assertFalse(type("/gmrequest", "join Alice", "chat Alice hi").contains("Sent!"));
		Thread.sleep(300);
		assertEquals(4, count(printed(), "java.net.ConnectException"), printed());
	}
}
