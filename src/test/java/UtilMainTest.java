/*
 * Launches the whole program once per test run and checks that every servlet path answers a POST
 * with 200. main does not return while the server runs, so it runs on a daemon thread that cannot
 * keep the JVM alive after the tests. startOnce then polls the port until it accepts connections.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The program starts Jetty on 8080 and every servlet answers.
 */
public class UtilMainTest {
	static final String ROOT = "http://localhost:8080";
	/**
	 * Guarded by startOnce's lock. A non-null value means the program has already been launched.
	 */
	private static Thread program = null;

	/** Starts the program on its own thread, as it waits for its server, once for the whole test run. */
	static synchronized void startOnce() throws InterruptedException {
		if (program == null) {
			program = new Thread(() -> UtilMain.main(new String[0]));
			program.setDaemon(true);
			program.start();
			// Polls up to 100 times at 100 ms, about 10 seconds in all. If the port never opens,
			// the method returns anyway and the tests fail on their requests.
			for (int i = 0; i < 100 && !answers(); i++) {
				Thread.sleep(100);
			}
		}
	}

	private static boolean answers() {
		// A successful TCP connect counts as ready. try-with-resources closes the socket at once.
		try (Socket socket = new Socket("localhost", 8080)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	void everyServletAnswers() throws Exception {
		startOnce();
		HttpClient client = HttpClient.newHttpClient();
		for (String path : new String[] { "/sync", "/asyn", "/api", "/upload", "/progress" }) {
			HttpRequest request = HttpRequest.newBuilder(URI.create(ROOT + path))
					.POST(HttpRequest.BodyPublishers.ofString("x")).build();
			assertEquals(200, client.send(request, HttpResponse.BodyHandlers.ofString()).statusCode(), path);
		}
		// The thread still being alive shows that main did not return after starting the server.
		assertTrue(program.isAlive(), "the program waits for its server");
	}
}
