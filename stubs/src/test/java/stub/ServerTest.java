package stub;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the plugins' tests: runs the stand-in server with the plugin of the module under test,
 * in its working folder target/run, and reads all that is printed.
 */
public abstract class ServerTest {
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	static {
		PrintStream capture = new PrintStream(output, true, StandardCharsets.UTF_8);
		System.setOut(capture);
		System.setErr(capture);
	}
	protected Relay relay;
	private Server server;
	private boolean stopped;

	@BeforeEach
	void clean() throws IOException {
		output.reset();
		if (Files.exists(Path.of("plugins"))) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		Files.deleteIfExists(Path.of("server.properties"));
	}

	@AfterEach
	void stop() throws IOException {
		if (server != null && !stopped) {
			type("stop");
		}
		if (relay != null) {
			relay.close();
		}
	}

	/** Writes a file of the working folder, such as server.properties, before the start. */
	protected static void write(String file, String text) throws IOException {
		Path path = Path.of(file);
		if (path.getParent() != null) {
			Files.createDirectories(path.getParent());
		}
		Files.writeString(path, text);
	}

	protected void startRelay() throws IOException {
		relay = new Relay();
	}

	/** Loads the plugin from target/classes, as the server loads a jar, and returns what it printed. */
	protected String start() throws Exception {
		int from = output.size();
		server = new Server(new File("../classes"));
		return since(from);
	}

	/** Types console lines, and returns what was printed while they ran. */
	protected String type(String... lines) {
		int from = output.size();
		for (String line : lines) {
			server.console(line);
			stopped |= line.equals("stop");
		}
		return since(from);
	}

	/** Waits up to ten seconds for the text, and returns all that the test printed. */
	protected static String await(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !printed().contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(printed().contains(text), () -> "not printed: " + text + "\n" + printed());
		return printed();
	}

	protected static String printed() {
		return output.toString(StandardCharsets.UTF_8);
	}

	protected static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	private static String since(int from) {
		byte[] all = output.toByteArray();
		return new String(all, from, all.length - from, StandardCharsets.UTF_8);
	}
}
