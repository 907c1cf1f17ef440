package com.vallavik.util.http.util;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.tool.collection.RestMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * 类名 RestUtil.java
 * <p>
 * 描述：RestClient 客服端通讯类
 * 
 * 
 */
public class RestUtil {

	/**
	 * 日志实例
	 */
	private static Logger _log = Logger.getLogger(RestUtil.class);

	/**
	 * 静态实例
	 */
	private static RestUtil instance = null;
	/**
	 * 客户端连接配置
	 */
	private Client _c = null;

	/**
	 * 构造函数
	 */
	private RestUtil() {
		// One Jersey Client is shared by all calls through the singleton.
		_c = Client.create();
	}

	/**
	 * 描述：获取RestUtil实例
	 * 
	 * @return
	 */
	public static synchronized RestUtil getInstance() {
		// Created on first use. The lock keeps two threads from each creating an instance.
		return instance == null ? (instance = new RestUtil()) : instance;
	}

	/**
	 * 描述：GET方式
	 * 
	 * @param url
	 * @return
	 */
	public String get(String url) {
		_log.debug("url : " + url);
		WebResource r = _c.resource(url);
		// For a status of 300 or above, Jersey throws UniformInterfaceException instead of
		// returning a body.
		String json = r.accept("application/json").get(String.class);
		_log.debug("resp : " + json);
		return json;
	}

	/**
	 * 描述：GET方式
	 * 
	 * @param url
	 * @param map
	 *            参数
	 * @return
	 */
	public String get(String url, Map<String, Object> map) {
		StringBuffer sb = new StringBuffer();
		if (map != null && !map.isEmpty()) {
			for (Iterator<Entry<String, Object>> ite = map.entrySet()
					.iterator(); ite.hasNext();) {
				Entry<String, Object> entry = ite.next();
				String key = entry.getKey();
				String value = StringUtil.dealString(entry.getValue() + "");
				// Only the first pair gets "?", and only when the url has none; every other pair
				// gets "&". For example, "a/b" with x=1, y=2 gives "a/b?x=1&y=2".
				if ("".equals(sb.toString()) && url.indexOf("?") < 0) {
					sb.append("?").append(key).append("=").append(value);
				} else {
					sb.append("&").append(key).append("=").append(value);
				}
			}

			url = url + sb.toString();
			_log.debug("url : " + url);
			WebResource r = _c.resource(url);
			String json = r.accept("application/json").get(
					String.class);
			_log.debug("resp : " + json);
			return json;
		}
		// A null or empty map falls through to the plain GET.
		return this.get(url);
	}

	/**
	 * 描述：POST 方式提交表单
	 * 
	 * @param url
	 * @param form
	 * @return
	 */
	public String post(String url, Form form) {
		String strResult = "";
		WebResource r = _c.resource(url);
		ClientResponse response = r.type(
				"application/x-www-form-urlencoded")
				.post(ClientResponse.class, form);
		// When the entity cannot be read, the result stays "".
		try {
			strResult = response.getEntity(String.class);
		} catch (ClientHandlerException e) {

		} catch (UniformInterfaceException e) {

		}

		return strResult;
	}

	/**
	 * 描述：POST 方式提交XML实例
	 * 
	 * @param url
	 * @param map
	 * @return
	 */
	public String post(String url, RestMap map) {
		String strResult = "";
		WebResource r = _c.resource(url);
		ClientResponse response = r.type(
				"application/xml")
				.post(ClientResponse.class, map);
		// When the entity cannot be read, the result stays "".
		try {
			strResult = response.getEntity(String.class);
		} catch (ClientHandlerException e) {

		} catch (UniformInterfaceException e) {

		}

		return strResult;
	}

	/**
	 * 描述：PUT 方式提交XML实例
	 * 
	 * @param url
	 * @param id
	 * @param map
	 * @return
	 */
	public boolean put(String url, String id, RestMap map) {
		WebResource r = _c.resource(url);
		// id is added as a path segment after url.
		ClientResponse response = r.path(id).type(
				"application/xml")
				.put(ClientResponse.class, map);
		int status = response.getStatus();
		// 释放连接
		response.close();
		// Any 2xx status counts as success: 201 for a created resource, 200 or 204 for an update.
		return status >= 200 && status < 300;
	}

	/**
	 * 描述：DELETE 方式删除实例
	 * 
	 * @param url
	 * @param id
	 * @return
	 */
	public boolean delete(String url, String id) {
		WebResource r = _c.resource(url);
		ClientResponse response = r.path(id).delete(ClientResponse.class);
		int status = response.getStatus();
		// 释放连接
		response.close();
		// Any 2xx status counts as success, such as 200 or 204.
		return status >= 200 && status < 300;
	}

}
