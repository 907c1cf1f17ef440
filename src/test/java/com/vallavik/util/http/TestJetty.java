/*
 * Starts an embedded Jetty 6 server with sessions. Each given servlet is mounted at its path under
 * the root context, and the base URL is returned for the test to call.
 */
package com.vallavik.util.http;

import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

/**
 * A Jetty 6 server on a free port with sessions, for servlets that a test writes the way a caller would.
 */
public class TestJetty {
	/** Starts the servlets (path to servlet) and returns the base url, e.g. http://localhost:PORT */
	public static String start(Map<String, HttpServlet> servlets) throws Exception {
		Server server = new Server();
		SocketConnector connector = new SocketConnector();
		// Port 0 lets the operating system choose a free port. The real port is read from the
		// connector after start.
		connector.setPort(0);
		server.addConnector(connector);
		// Context.SESSIONS turns on HTTP sessions for the mounted servlets.
		Context context = new Context(server, "/", Context.SESSIONS);
		for (Map.Entry<String, HttpServlet> e : servlets.entrySet()) {
			context.addServlet(new ServletHolder(e.getValue()), e.getKey());
		}
		server.start();
		return "http://localhost:" + connector.getLocalPort();
	}
}
