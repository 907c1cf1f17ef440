import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * J1: the program starts Jetty on 8080 and every servlet answers.
 */
public class UtilMainTest {
	static final String ROOT = "http://localhost:8080";
	private static boolean started = false;

	/** Starts the server the way the program does, once for the whole test run. */
	static synchronized void startOnce() {
		if (!started) {
			UtilMain.main(new String[0]);
			started = true;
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
	}
}
