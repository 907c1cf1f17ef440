/*
 * API controller servlet that extends SyncServlet and overrides its handle method, which receives
 * the request and response.
 */
package com.vallavik.util.http.api;

import com.vallavik.util.http.servlet.SyncServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 接口控制器
 *
 */
public class ApiService extends SyncServlet{
	private static final long serialVersionUID = -5689274877931706302L;


	@Override
	protected void handle(HttpServletRequest request, HttpServletResponse response) {

	}
}
