package com.vallavik.util.http.util;

import com.vallavik.util.base.type.StringUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CookieUtil {

	/**
	 * 操作日志实例
	 */
	private static Logger _log = Logger.getLogger(CookieUtil.class);

	/**
	 * 描述：设置Cookie
	 * 
	 * @param request
	 *            访问请求
	 * @param response
	 *            响应请求
	 * @param name
	 *            cookie名
	 * @param value
	 *            cookie值
	 * @param path
	 *            cookie路径
	 * @param maxAge
	 *            cookie最大时间
	 * @param domain
	 *            cookie域
	 * @param secure
	 *            cookie标志
	 */
	public static void setCookie(HttpServletRequest request,
			HttpServletResponse response, String name, String value,
			String path, int maxAge, String domain, boolean secure) {
		// The Cookie constructor rejects names that are not valid cookie names with
		// IllegalArgumentException.
		Cookie cookie = new Cookie(name, value);
		// 通讯协议标志
		cookie.setSecure(secure);
		// 设置cookie的路径
		path = StringUtil.dealString(path);
		// When the path is empty after dealString, no path is set and the container's default
		// applies.
		if (!"".equals(path)) {
			cookie.setPath(path);
		}
		// 设置 Cookie 的最大时间，以秒为单位
		cookie.setMaxAge(maxAge);
		// 设置 Cookie 域
		cookie.setDomain(domain);
		_log.info(cookie.toString());
		response.addCookie(cookie);
	}

	/**
	 * 描述：获取cookies
	 * 
	 * @param request
	 * @return
	 */
	public static Cookie[] getCookies(HttpServletRequest request) {
		return request.getCookies();
	}

	/**
	 * 描述：根据cookie名称获取cookie
	 * 
	 * @param request
	 * @param name
	 *            cookie名称
	 * @return
	 */
	public static Cookie getCookie(HttpServletRequest request, String name) {
		// With duplicate names the last match wins. Returns null when the request has no cookies
		// or none matches. name must not be null.
		Cookie resultValue = null;
		Cookie[] cookieArray = request.getCookies();
		if (cookieArray != null) {
			int iLength = cookieArray.length;
			for (int i = 0; i < iLength; i++) {
				if (name.equals(cookieArray[i].getName())) {
					resultValue = cookieArray[i];
				}
			}
		}
		return resultValue;

	}

	/**
	 * 描述：Calcel cookies
	 * 
	 * @param request
	 *            访问请求
	 * @param response
	 *            响应请求
	 * @param path
	 *            cookie路径
	 */
	public static void deleteCookie(HttpServletRequest request,
			HttpServletResponse response, String path) {
		// Expires every cookie the request carried by re-sending each name with max age 0. A
		// browser only drops a cookie whose path and domain match, and no domain is set here.
		Cookie[] cookieArray = request.getCookies();
		if (cookieArray != null) {
			int iLength = cookieArray.length;
			for (int i = 0; i < iLength; i++) {
				_log.debug(cookieArray[i].getName());
				Cookie cookie = new Cookie(cookieArray[i].getName(), null);
				cookie.setMaxAge(0);
				path = StringUtil.dealString(path);
				if (!"".equals(path)) {
					cookie.setPath(path);
				}
				_log.info(cookie.toString());
				response.addCookie(cookie);
			}
		}
	}

	/**
	 * 描述：Calcel cookies
	 * 
	 * @param request
	 *            访问请求
	 * @param response
	 *            响应请求
	 * @param path
	 *            cookie路径
	 * @param name
	 *            cookie名称
	 */
	public static void deleteCookie(HttpServletRequest request,
			HttpServletResponse response, String path, String name) {
		// Expires only cookies with this name, using max age 0. The path must match the one used
		// when the cookie was set. name must not be null.
		Cookie[] cookieArray = request.getCookies();
		if (cookieArray != null) {
			int iLength = cookieArray.length;
			for (int i = 0; i < iLength; i++) {
				if (name.equals(cookieArray[i].getName())) {
					Cookie cookie = new Cookie(name, null);
					cookie.setMaxAge(0);
					path = StringUtil.dealString(path);
					if (!"".equals(path)) {
						cookie.setPath(path);
					}
					_log.info(cookie.toString());
					response.addCookie(cookie);
				}
			}
		}
	}
}
