/*
 * Exercises the servlets end to end over HTTP against the program that UtilMainTest starts once
 * per run. Each test builds a fresh HttpClient with its own CookieManager, so cookies from /upload
 * go back to /progress within a test but never pass between tests. Uploads are hand-built
 * multipart bodies. Their results are checked two ways: by reading the saved files under
 * upload_files/temp in the working directory, and through the JSON that /progress returns.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.base.tool.JsonUtil;
import com.vallavik.util.http.util.bean.HttpResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sync, asyn, api, upload and progress servlets over HTTP, against the server as the program
 * starts it.
 */
public class HttpServletsTest {
	/**
	 * Shares the base address with UtilMainTest, so both suites reach the same server.
	 */
	private static final String ROOT = UtilMainTest.ROOT;
	/**
	 * Resolved against user.dir, the directory JettyHttpServer uses as its resource base.
	 */
	private static final File TEMP_DIR = new File(System.getProperty("user.dir"), "upload_files/temp");

	@BeforeAll
	static void start() throws Exception {
		// startOnce is synchronized and launches only while nothing is running yet, so this suite
		// and UtilMainTest can both call it in either order.
		UtilMainTest.startOnce();
	}

	private static HttpClient client() {
		// HTTP/1.1 is forced. A new CookieManager per client keeps each client's session apart.
		return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).cookieHandler(new CookieManager()).build();
	}

	private static HttpResponse<String> post(HttpClient client, String path, String body) throws Exception {
		// The body goes out as UTF-8 and the reply is decoded as UTF-8, matching the server's
		// response filter.
		return client.send(HttpRequest.newBuilder(URI.create(ROOT + path))
				.POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build(),
				HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
	}

	private static HttpResponse<String> get(HttpClient client, String url) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
	}

	@Test
	void syncLogsTheBodyAndAnswersAnEmptyBean() throws Exception {
		// System.out is redirected only around the request and restored in finally, so a failed
		// request cannot leave the stream captured.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// autoFlush true makes println output reach the buffer at once.
		System.setOut(new PrintStream(log, true));
		HttpResponse<String> response;
		try {
			response = post(client(), "/sync", "ping-body");
		} finally {
			System.setOut(out);
		}
		// The reply must equal JsonUtil's JSON for a default HttpResponseBean, with code 0 and
		// null text and content.
		assertEquals(JsonUtil.toJson(new HttpResponseBean()), response.body());
		assertTrue(log.toString().contains("receive request <-- : ping-body"));
	}

	@Test
	void asynAcknowledges() throws Exception {
		Map<String, Object> reply = JsonUtil.toMap(post(client(), "/asyn", "x").body());
		// 200 is boxed to Integer, so this holds only if JsonUtil.toMap yields Integer rather than
		// Long or Double for this number.
		assertEquals(200, reply.get("code"));
		// Matches HttpStatusConstant's text for 200.
		assertEquals("OK/正常", reply.get("text"));
		assertEquals("The request has received. Thanks!", reply.get("content"));
	}

	@Test
	void apiAnswersWithNoBody() throws Exception {
		HttpResponse<String> response = post(client(), "/api", "command=x");
		assertEquals(200, response.statusCode());
		// For this command the api servlet writes no body, yet still answers 200.
		assertEquals("", response.body());
	}

	/** Multipart body: a max_size field, then one part per file name. */
	private static HttpResponse<String> upload(HttpClient client, String maxSize, Map<String, byte[]> files) throws Exception {
		// A boundary from nanoTime will not occur inside the short payloads these tests send.
		String boundary = "b" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// max_size goes first as a plain form field. getBytes uses the platform charset, and these
		// header lines are ASCII, so any common default encodes them the same way.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"max_size\"\r\n\r\n" + maxSize + "\r\n").getBytes());
		int i = 0;
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			// Each file part gets the field name f0, f1, … and the map key as its filename. Parts
			// follow the map's iteration order.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"f" + i++ + "\"; filename=\""
					+ file.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
			body.write(file.getValue());
			// The CRLF after the content belongs to the next delimiter, not to the file, so the
			// saved file should hold exactly the given bytes.
			body.write("\r\n".getBytes());
		}
		// The closing delimiter ends with "--". The truncated body in
		// failedUploadsAreReportedByProgress has none.
		body.write(("--" + boundary + "--\r\n").getBytes());
		return client.send(HttpRequest.newBuilder(URI.create(ROOT + "/upload"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void uploadSavesBothFilesAndProgressDescribesThem() throws Exception {
		HttpClient client = client();
		byte[] text = "alpha text".getBytes();
		// Non-ASCII and zero bytes check that the file is saved byte for byte, not decoded as
		// text.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3, (byte) 0xff };
		// LinkedHashMap fixes the part order, so a.txt is file 1 and b.png is file 2.
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("a.txt", text);
		files.put("b.png", image);
		// 1000 is far above the 10 + 9 = 19 content bytes. The failing test below sends 15 bytes
		// against a max_size of 3.
		assertEquals(200, upload(client, "1000", files).statusCode());

		// Using the same client, and so the same cookies, lets /progress see this upload's bean.
		Map<String, Object> progress = JsonUtil.toMap(get(client, ROOT + "/progress").body());
		String batch = (String) progress.get("batchFlag");
		// Saved names are batchFlag, an underscore, the file's 1-based position and the original
		// extension, giving batch_1.txt and batch_2.png.
		assertArrayEquals(text, Files.readAllBytes(new File(TEMP_DIR, batch + "_1.txt").toPath()));
		assertArrayEquals(image, Files.readAllBytes(new File(TEMP_DIR, batch + "_2.png").toPath()));
		// Once the request is done, progress describes the last file, shows 100 percent, and has
		// uploadedSize equal to totalSize.
		assertEquals(100, progress.get("percent"));
		assertEquals(progress.get("totalSize"), progress.get("uploadedSize"));
		assertEquals("b.png", progress.get("oldFileName"));
		assertEquals(batch + "_2.png", progress.get("newFileName"));
		// newFileUrl must serve the saved file back unchanged through the static-file mapping.
		HttpResponse<byte[]> served = client.send(HttpRequest.newBuilder(URI.create((String) progress.get("newFileUrl"))).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertArrayEquals(image, served.body());
	}

	@Test
	void failedUploadsAreReportedByProgress() throws Exception {
		HttpClient client = client();
		// Counts temp folder entries, with a missing folder counting as 0, to show that the
		// rejected upload left no file behind.
		int before = TEMP_DIR.exists() ? TEMP_DIR.list().length : 0;
		// 15 bytes against a max_size of 3 must be rejected. The status code is not checked, only
		// the effects.
		upload(client, "3", Map.of("big.txt", "more than three".getBytes()));
		assertEquals(before, TEMP_DIR.exists() ? TEMP_DIR.list().length : 0);
		// The failed upload's progress carries the literal error text "error".
		assertEquals("error", JsonUtil.toMap(get(client, ROOT + "/progress").body()).get("error"));

		// A fresh client has its own session, so the error asserted below cannot come from the
		// first upload.
		HttpClient truncated = client();
		// The body stops mid-content with no closing delimiter, and the server must report that as
		// an error too.
		truncated.send(HttpRequest.newBuilder(URI.create(ROOT + "/upload"))
				.header("Content-Type", "multipart/form-data; boundary=cut")
				.POST(HttpRequest.BodyPublishers.ofString("--cut\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\n\r\nabc")).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals("error", JsonUtil.toMap(get(truncated, ROOT + "/progress").body()).get("error"));
	}

	@Test
	void progressWithoutUploadIsEmpty() throws Exception {
		// A new client has no session cookie, so /progress has nothing to report and answers 200
		// with an empty body.
		HttpResponse<String> response = get(client(), ROOT + "/progress");
		assertEquals(200, response.statusCode());
		assertEquals("", response.body());
	}
}
