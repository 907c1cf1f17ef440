/*
 * Runs CookieUtil and HttpRequestUtil inside servlets on embedded Jetty and drives them with a
 * shared HttpClient. The /cookie servlet picks set, get, delete-one or delete-all from the action
 * parameter, and the tests read the Set-Cookie headers or the body it returns. The client keeps no
 * cookie store, so cookies are sent by hand in a Cookie header. The /param servlet echoes three
 * parameters joined by bars, so one string shows multi-value joining, charset decoding and a
 * missing parameter.
 */
package com.vallavik.util.http.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.http.TestJetty;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * CookieUtil and HttpRequestUtil in a caller's servlet on Jetty.
 */
public class CookieAndRequestUtilTest {
	/**
	 * Set once in start and shared by every test, which all depend on the servlets registered
	 * there.
	 */
	private static String root;
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	@BeforeAll
	static void start() throws Exception {
		root = TestJetty.start(Map.of("/cookie", new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				String action = request.getParameter("action");
				if ("set".equals(action)) {
					// Sets path /app, max age 3600, domain localhost and the false flag. The test
					// expects these to appear as Path, Domain and an Expires attribute.
					CookieUtil.setCookie(request, response, "user", "tom", "/app", 3600, "localhost", false);
				} else if ("get".equals(action)) {
					Cookie cookie = CookieUtil.getCookie(request, "user");
					response.getWriter().write(cookie == null ? "none" : cookie.getValue());
				} else if ("delete".equals(action)) {
					CookieUtil.deleteCookie(request, response, "/", "user");
				} else {
					// Any action other than set, get or delete lands here. The two-argument form
					// deletes every cookie the request carries.
					CookieUtil.deleteCookie(request, response, "/");
				}
			}
		}, "/param", new HttpServlet() {
			protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
				HttpRequestUtil util = HttpRequestUtil.getInstance(request);
				// The encoding must be set before getWriter is called so the non-ASCII value is
				// written as UTF-8, matching the client's UTF-8 body handler.
				response.setCharacterEncoding("UTF-8");
				// The tests expect a missing parameter to come out empty, so each reply ends with
				// a bare bar.
				response.getWriter().write(util.getParameter("a") + "|" + util.getParameter("name") + "|" + util.getParameter("missing"));
			}
		}));
	}

	private static HttpResponse<String> cookie(String action, String cookieHeader) throws Exception {
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(root + "/cookie?action=" + action));
		// Null means no Cookie header is sent at all.
		if (cookieHeader != null) {
			builder.header("Cookie", cookieHeader);
		}
		return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void cookieIsSetReadAndDeleted() throws Exception {
		String setCookie = cookie("set", null).headers().firstValue("Set-Cookie").orElse("");
		assertTrue(setCookie.startsWith("user=tom"), setCookie);
		assertTrue(setCookie.contains("Path=/app") && setCookie.contains("Domain=localhost") && setCookie.contains("Expires="), setCookie);
		assertEquals("tom", cookie("get", "user=tom").body());
		assertEquals("none", cookie("get", "other=1").body());

		List<String> deleted = cookie("delete", "user=tom; other=1").headers().allValues("Set-Cookie");
		// Only the named cookie is expired even though two were sent. The delete-all case below
		// expires both and gives two headers.
		assertEquals(1, deleted.size());
		assertTrue(deleted.get(0).startsWith("user=") && deleted.get(0).contains("Expires=Thu, 01-Jan-1970"), deleted.get(0));
		assertEquals(2, cookie("all", "user=tom; other=1").headers().allValues("Set-Cookie").size());
	}

	private static String params(String body, String contentType) throws Exception {
		return CLIENT.send(HttpRequest.newBuilder(URI.create(root + "/param")).header("Content-Type", contentType)
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
	}

	@Test
	void parametersAreJoinedAndReDecoded() throws Exception {
		String name = "name=" + URLEncoder.encode("中文", StandardCharsets.UTF_8);
		// The body bytes are the same UTF-8 percent-encoding in all three cases and only the
		// declared charset changes, yet the name must decode the same each time. Repeated a values
		// are joined with a comma, as in 1,2.
		assertEquals("1,2|中文|", params("a=1&a=2&" + name, "application/x-www-form-urlencoded; charset=ISO-8859-1"));
		assertEquals("3|中文|", params("a=3&" + name, "application/x-www-form-urlencoded; charset=UTF-8"));
		assertEquals("4|中文|", params("a=4&" + name, "application/x-www-form-urlencoded"));
	}
}
