// Stand-in for the relay web API that the Game Manager plugins report to, on this machine. It
// answers HTTP on port 80: one printed line a request, then 200 with a short text body. It listens
// on ports 3000 and 8128 too, and sends each line typed on its input to every client connected there.
package stub;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Relay implements Closeable {
	private final List<ServerSocket> listeners = new CopyOnWriteArrayList<ServerSocket>();
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

	public Relay() throws IOException {
		listen(80, true);
		listen(3000, false);
		listen(8128, false);
	}

	private void listen(int port, boolean http) throws IOException {
		ServerSocket listener = new ServerSocket(port);
		listeners.add(listener);
		Thread accepting = new Thread(() -> {
			try {
				while (true) {
					Socket client = listener.accept();
					if (http) {
						answer(client);
					} else {
						clients.add(client);
						System.out.println("relay: client connected on port " + port);
					}
				}
			} catch (IOException e) {
				// closed
			}
		});
		accepting.setDaemon(true);
		accepting.start();
	}

	private static void answer(Socket client) {
		try (client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			String request = in.readLine();
			System.out.println("relay: " + request.substring(0, request.lastIndexOf(' ')));
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
				// the headers are read and left unused
			}
			client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 2\r\n"
					+ "Connection: close\r\n\r\nOK").getBytes(StandardCharsets.US_ASCII));
		} catch (IOException | RuntimeException e) {
			System.out.println("relay: bad request: " + e);
		}
	}

	/** Sends the line to every client connected on ports 3000 and 8128. */
	public void send(String line) throws IOException {
		for (Socket client : clients) {
			new PrintWriter(client.getOutputStream(), true).println(line);
		}
	}

	@Override
	public void close() throws IOException {
		for (ServerSocket listener : listeners) {
			listener.close();
		}
		for (Socket client : clients) {
			client.close();
		}
	}

	public static void main(String[] args) throws IOException {
		Relay relay = new Relay();
		System.out.println("relay: listening on ports 80, 3000 and 8128");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			relay.send(line);
		}
		relay.close();
	}
}
