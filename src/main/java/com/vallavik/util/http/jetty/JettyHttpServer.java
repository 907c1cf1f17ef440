/*
 * Runs an embedded Jetty server on port 8080 under one context path, serving five named servlets
 * and static files from the working directory. startServer wires a socket connector, a
 * session-enabled context, a filter that sets UTF-8 on every response, and the servlet mappings.
 * It then starts the server and blocks in join until the server stops, so the calling thread is
 * held for the server's whole life.
 */
package com.vallavik.util.http.jetty;

import com.vallavik.util.http.ajax_upload.servlet.ProgressServlet;
import com.vallavik.util.http.ajax_upload.servlet.UploadServlet;
import com.vallavik.util.http.api.ApiService;
import com.vallavik.util.http.servlet.AsynServlet;
import com.vallavik.util.http.servlet.SyncServlet;

import com.vallavik.util.http.util.constant.HttpConstant;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;
import org.mortbay.jetty.Handler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.DefaultServlet;
import org.mortbay.jetty.servlet.FilterHolder;
import org.mortbay.jetty.servlet.ServletHolder;

/**
 * Jetty HTTP服务器,端口8080,以工作目录为资源目录
 */
public class JettyHttpServer {
	private static Logger _log = Logger.getLogger(JettyHttpServer.class);

	public static final int DEFAULT_PORT = 8080;

	private String contextPath = null;

	public JettyHttpServer(String contextPath) {
		this.contextPath = contextPath;
	}

	/**
	 * 方法作用描述:启动服务器,并等待服务器结束
	 */
	public void startServer() {
		Server server = new Server();
		SocketConnector connector = new SocketConnector();
		connector.setPort(DEFAULT_PORT);
		server.addConnector(connector);
		// Context.SESSIONS gives the context a session handler, so the servlets mapped here can
		// use HttpSession.
		Context context = new Context(server, contextPath, Context.SESSIONS);
		// Static files for the "/" mapping are read from the JVM working directory, wherever the
		// program was launched.
		context.setResourceBase(System.getProperty("user.dir"));
		// 响应默认使用UTF-8编码,否则Jetty按ISO-8859-1写出,中文会变成"?"
		context.addFilter(new FilterHolder(new Filter() {
			public void init(FilterConfig filterConfig) {
			}

			public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
					throws IOException, ServletException {
				response.setCharacterEncoding(HttpConstant.DEFAULT_ENCODING);
				// The encoding is set before chain.doFilter so it is already in place when a
				// servlet obtains its writer. Setting it afterwards has no effect on a writer
				// already taken.
				chain.doFilter(request, response);
			}

			public void destroy() {
			}
		}), "/*", Handler.DEFAULT);
		context.addServlet(new ServletHolder(new SyncServlet()), "/sync");
		context.addServlet(new ServletHolder(new AsynServlet()), "/asyn");
		context.addServlet(new ServletHolder(new ApiService()), "/api");
		context.addServlet(new ServletHolder(new UploadServlet()), "/upload");
		context.addServlet(new ServletHolder(new ProgressServlet()), "/progress");
		// "/" is the servlet default mapping, so only requests that match none of the five exact
		// paths above fall through to static files.
		context.addServlet(new ServletHolder(new DefaultServlet()), "/");
		try {
			server.start();
			_log.info("Jetty started on port " + DEFAULT_PORT + ", context " + contextPath);
			// join blocks until the server stops, so startServer does not return while the server
			// is running.
			server.join();
		} catch (Exception e) {
			// A failure to start, such as the port already being in use, is only logged, and
			// startServer then returns.
			_log.error("", e);
		}
	}
}
