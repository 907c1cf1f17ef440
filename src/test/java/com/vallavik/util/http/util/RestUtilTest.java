/*
 * Exercises RestUtil's GET, POST, PUT and DELETE against a JDK HttpServer whose /rest handler
 * echoes the method, query, Accept header and body. When the path ends in three digits the handler
 * answers with that status, so the PUT and DELETE tests pick success or failure through the id
 * they pass. The tests show that GET sends a JSON Accept header and appends a parameter map, a
 * Form is posted as form fields, and a RestMap is posted as XML.
 */
package com.vallavik.util.http.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jersey.api.representation.Form;
import com.sun.net.httpserver.HttpServer;
import com.vallavik.util.tool.collection.RestMap;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RestUtil against a local server that echoes what it receives; a path ending in a number
 * answers with that status.
 */
public class RestUtilTest {
	private static HttpServer server;
	private static String root;

	@BeforeAll
	static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rest", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// For example /rest/409 gives status 409 and /rest/item gives 200. Only a final
			// segment of exactly three digits counts.
			int status = path.matches(".*/\\d{3}") ? Integer.parseInt(path.substring(path.length() - 3)) : 200;
			String text = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
					+ exchange.getRequestHeaders().getFirst("Accept") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			// The echo always starts with the method, so it is never empty and its exact length
			// can be sent.
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort() + "/rest";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/**
	 * A RestMap with a single city entry, which the XML assertion expects to find serialized
	 * exactly.
	 */
	private static RestMap restMap() {
		RestMap map = new RestMap();
		map.getMap().put("city", "Oslo");
		return map;
	}

	@Test
	void getPostPutAndDeleteReachTheServer() {
		RestUtil rest = RestUtil.getInstance();
		assertEquals("GET null application/json ", rest.get(root + "/item"));
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("a", 1);
		params.put("b", " 2 ");
		// Parameters are appended in map order and " 2 " arrives as 2, so values are trimmed. The
		// LinkedHashMap keeps a before b.
		assertEquals("GET a=1&b=2 application/json ", rest.get(root + "/item", params));
		// An existing query stays first and the map's parameters follow after &.
		assertEquals("GET x=0&a=1&b=2 application/json ", rest.get(root + "/item?x=0", params));

		Form form = new Form();
		form.add("name", "tom");
		assertTrue(rest.post(root + "/form", form).endsWith("name=tom"));
		String xml = rest.post(root + "/xml", restMap());
		assertTrue(xml.startsWith("POST null"));
		assertTrue(xml.contains("<restMap><map><entry><key>city</key><value>Oslo</value></entry></map></restMap>"), xml);

		// put and delete take the base URL and an id, and the reply status follows that id, here
		// 201.
		assertTrue(rest.put(root, "201", restMap()));
		assertTrue(rest.delete(root, "201"));
	}

	@Test
	void putAndDeleteSucceedOn2xxOnly() {
		RestUtil rest = RestUtil.getInstance();
		assertTrue(rest.put(root, "200", restMap()));
		assertTrue(rest.put(root, "204", restMap()));
		// 409 and 404 make the calls return false, while 200, 201 and 204 count as success.
		assertFalse(rest.put(root, "409", restMap()));
		assertTrue(rest.delete(root, "200"));
		assertTrue(rest.delete(root, "204"));
		assertFalse(rest.delete(root, "404"));
	}
}
