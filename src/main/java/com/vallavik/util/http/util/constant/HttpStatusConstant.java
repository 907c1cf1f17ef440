/*
 * Maps common HTTP status codes to bilingual English/Chinese descriptions from a static table
 * filled once at class load.
 */
package com.vallavik.util.http.util.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP状态码常量
 */
public class HttpStatusConstant {
	/**
	 * Written only in the static initialiser. getText only reads it.
	 */
	private static Map<Integer, String> _textMap = new HashMap<Integer, String>();

	static {
		// Keys are autoboxed Integers. getText's int argument boxes the same way, so get(code)
		// finds them.
		_textMap.put(200, "OK/正常");
		_textMap.put(201, "Created/已创建");
		_textMap.put(202, "Accepted/已接受");
		_textMap.put(204, "No Content/无内容");
		_textMap.put(301, "Moved Permanently/永久移动");
		_textMap.put(302, "Found/临时移动");
		_textMap.put(304, "Not Modified/未修改");
		_textMap.put(400, "Bad Request/错误请求");
		_textMap.put(401, "Unauthorized/未授权");
		_textMap.put(403, "Forbidden/禁止访问");
		_textMap.put(404, "Not Found/未找到");
		_textMap.put(405, "Method Not Allowed/方法不允许");
		_textMap.put(408, "Request Timeout/请求超时");
		_textMap.put(500, "Internal Server Error/服务器内部错误");
		_textMap.put(502, "Bad Gateway/错误网关");
		_textMap.put(503, "Service Unavailable/服务不可用");
		_textMap.put(504, "Gateway Timeout/网关超时");
	}

	/**
	 * 方法作用描述:获取状态码的说明文字
	 * 
	 * @param code 状态码
	 * @return 说明文字,未知的状态码返回""
	 */
	public static String getText(int code) {
		String returnValue = _textMap.get(code);
		// An unlisted code, such as 418, yields "" rather than null.
		return (returnValue == null) ? "" : returnValue;
	}
}
