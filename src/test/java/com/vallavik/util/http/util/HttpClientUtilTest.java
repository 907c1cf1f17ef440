/*
 * Checks HttpClientUtil's GET and POST helpers and UrlTest against a JDK HttpServer on a free
 * local port. /echo replies with the method, query, X-Test header and decoded body, /missing
 * always answers 404, and /slow waits two seconds before answering. A shared hit counter shows
 * whether UrlTest really sent its requests. The tests read code, text and content from
 * HttpResponseBean, including the code 0 left when a request cannot be made or times out.
 */
package com.vallavik.util.http.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallavik.util.http.util.bean.HttpResponseBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * HttpClientUtil and UrlTest against a local HTTP server.
 */
public class HttpClientUtilTest {
	private static HttpServer server;
	private static String root;
	/**
	 * Counts every /echo request across all tests, so urlTestCallsTheServer compares before and
	 * after values and only the difference matters.
	 */
	private static final AtomicInteger HITS = new AtomicInteger();

	private static void reply(HttpExchange exchange, int code, String text, Charset charset) throws IOException {
		byte[] bytes = text.getBytes(charset);
		// The JDK server treats a length of -1 as no body and 0 as chunked streaming, so an empty
		// reply must use -1.
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	@BeforeAll
	static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			HITS.incrementAndGet();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			// Takes the text after charset= in Content-Type, e.g.
			// "application/x-www-form-urlencoded; charset=GBK" gives GBK. Falls back to UTF-8 when
			// no Content-Type is sent.
			Charset charset = Charset.forName(type == null ? "UTF-8" : type.replaceAll(".*charset=", ""));
			// The body is read as ISO-8859-1 so each byte maps to one char. URL-decoding with the
			// request charset then rebuilds the multi-byte characters from their percent escapes.
			String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1"), charset);
			reply(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
					+ exchange.getRequestHeaders().getFirst("X-Test") + " " + body, charset);
		});
		server.createContext("/missing", exchange -> reply(exchange, 404, "gone", Charset.forName("UTF-8")));
		server.createContext("/slow", exchange -> {
			try {
				// Two seconds is far above the 300 ms timeout used by the slow test, so that call
				// must give up first.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			reply(exchange, 200, "late", Charset.forName("UTF-8"));
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@Test
	void getAndPostReachTheServer() {
		HttpResponseBean get = HttpClientUtil.doGet(root + "/echo", List.of(new BasicNameValuePair("q", "a b")),
				Map.of("X-Test", "h1"), "UTF-8", "UTF-8", 5000);
		assertEquals(200, get.getCode());
		assertEquals("OK/正常", get.getText());
		// The space in "a b" is form-encoded as +, and the empty GET body leaves a trailing space.
		assertEquals("GET q=a+b h1 ", get.getContent());

		HttpResponseBean post = HttpClientUtil.doPost(root + "/echo", List.of(new BasicNameValuePair("name", "中文")), "GBK", "GBK");
		// With no header map no X-Test is sent, so the echo prints null. GBK is passed for both
		// sending and reading, and the echo answers in the charset it received.
		assertEquals("POST null null name=中文", post.getContent());
		assertEquals("POST null h2 name=x", HttpClientUtil.doPost(root + "/echo", List.of(new BasicNameValuePair("name", "x")),
				Map.of("X-Test", "h2")).getContent());
	}

	@Test
	void errorsLeaveNoContent() {
		HttpResponseBean missing = HttpClientUtil.doGet(root + "/missing");
		assertEquals(404, missing.getCode());
		assertEquals("Not Found/未找到", missing.getText());
		// A 404 keeps its code and text, but content stays null.
		assertNull(missing.getContent());
		assertEquals(404, HttpClientUtil.doPost(root + "/missing").getCode());

		HttpResponseBean empty = HttpClientUtil.doGet("");
		// An empty or a null URL gives a bean with code 0 and no text instead of an exception.
		assertEquals(0, empty.getCode());
		assertNull(empty.getText());
		assertEquals(0, HttpClientUtil.doPost(null).getCode());

		HttpResponseBean late = HttpClientUtil.doGet(root + "/slow", null, 300);
		// A timeout also leaves code 0 and null content.
		assertEquals(0, late.getCode());
		assertNull(late.getContent());
	}

	@Test
	void urlTestCallsTheServer() {
		int before = HITS.get();
		UrlTest.getInstance().doGet(root + "/echo");
		UrlTest.getInstance().doPost(root + "/echo");
		assertEquals(before + 2, HITS.get());
	}
}
