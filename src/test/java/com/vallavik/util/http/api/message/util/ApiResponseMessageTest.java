/*
 * Starts an embedded servlet that builds an ApiResponseMessage, lets requestHandler fill it from
 * the incoming query, and writes it back as JSON. The client parses that JSON into a map, so the
 * tests check the filled fields by their JSON names. The tests show that a command ending in
 * _request comes back ending in _response, and that a missing seq_id yields a generated UUID.
 */
package com.vallavik.util.http.api.message.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.vallavik.util.base.tool.JsonUtil;
import com.vallavik.util.http.TestJetty;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/**
 * A response message filled from a real request.
 */
public class ApiResponseMessageTest {

	private static Map<String, Object> handle(String query) throws Exception {
		// TestJetty.start takes a path-to-servlet map and returns the root URL that the request
		// below is built on. This servlet answers only GET.
		String root = TestJetty.start(Map.of("/msg", new HttpServlet() {
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				ApiResponseMessage message = new ApiResponseMessage();
				message.requestHandler(request);
				response.getWriter().write(JsonUtil.toJson(message));
			}
		}));
		// The query is appended as raw text, so callers must pass values that are already
		// URL-safe. JsonUtil.toMap turns the JSON body into the map the assertions read.
		return JsonUtil.toMap(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/msg?" + query)).build(),
				HttpResponse.BodyHandlers.ofString()).body());
	}

	@Test
	void requestHandlerFillsTheMessage() throws Exception {
		Map<String, Object> message = handle("seq_id=42&command=login_request&status_code=200&status_text=ok");
		// Numbers in the query come back as strings: seq_id=42 gives "42" and status_code=200
		// gives "200".
		assertEquals("42", message.get("seqId"));
		assertEquals("login_response", message.get("command"));
		assertEquals("200", message.get("statusCode"));
		assertEquals("ok", message.get("statusText"));
	}

	@Test
	void missingSeqIdBecomesAUuid() throws Exception {
		Map<String, Object> message = handle("command=query_request");
		// UUID.fromString throws on a malformed value, so this line really checks that seqId holds
		// a generated UUID.
		assertNotNull(UUID.fromString((String) message.get("seqId")));
		assertEquals("query_response", message.get("command"));
	}
}
