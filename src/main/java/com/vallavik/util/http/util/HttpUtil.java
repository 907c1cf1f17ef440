/*
 * Rebuilds the application's base URL from the request's scheme, host, port and context path. The
 * port is always written, even when it is the scheme's default, and a root context of "" still
 * yields a single trailing '/'.
 */
package com.vallavik.util.http.util;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTP工具类
 */
public class HttpUtil {

	/**
	 * 方法作用描述:获取应用的根URL,如 http://host:port/context/
	 * 
	 * @param request 请求
	 * @return 根URL
	 */
	public static String getRootUrl(HttpServletRequest request) {
		return new StringBuffer().append(request.getScheme()).append("://").append(request.getServerName())
				.append(":").append(request.getServerPort()).append(request.getContextPath()).append("/").toString();
	}
}
