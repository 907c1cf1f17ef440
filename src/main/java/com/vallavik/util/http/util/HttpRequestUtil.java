package com.vallavik.util.http.util;

import com.vallavik.util.base.type.ArrayUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 类名 HttpRequestUtil.java
 * <p>
 * 描述： HTTP 请求公共类
 * 
 * 
 */
public class HttpRequestUtil {

	/**
	 * 操作日志实例
	 */
	private static Logger _log = Logger.getLogger(HttpRequestUtil.class);

	/**
	 * 参数Map
	 */
	private Map<String, String> parameterMap = new HashMap<String, String>();

	/**
	 * 描述：根据html参数设置获取HttpRequestUtil实例
	 * 
	 * @param request
	 *            请求
	 * @return HttpRequestUtil
	 */
	public static HttpRequestUtil getInstance(HttpServletRequest request) {
		return new HttpRequestUtil(request);
	}

	/**
	 * 描述：根据html参数设置获取HttpRequestUtil实例
	 * 
	 * @param request
	 *            请求
	 * @param encoding
	 *            字符集编码
	 * @return HttpRequestUtil
	 */
	public static HttpRequestUtil getInstance(HttpServletRequest request,
			String encoding) {
		return new HttpRequestUtil(request, encoding);
	}

	/**
	 * 构造函数
	 * 
	 * @param request
	 */
	private HttpRequestUtil(HttpServletRequest request) {

		// The request is assumed to carry UTF-8 text when no encoding is given.
		parameterMap = setParameters(request, "UTF-8");
	}

	/**
	 * 构造函数
	 * 
	 * @param req
	 * @param encoding
	 */
	private HttpRequestUtil(HttpServletRequest req, String encoding) {
		parameterMap = setParameters(req, encoding);
	}

	/**
	 * 描述：读取请求参数并按指定编码转换
	 * 
	 * @param request
	 *            请求
	 * @param encoding
	 *            字符集编码
	 * @return Map<String, String>
	 */
	private Map<String, String> setParameters(HttpServletRequest request,
			String encoding) {
		// When the request declares no charset, the container (Jetty) decodes parameters as UTF-8.
		String reqEncoding = request.getCharacterEncoding();
		if (reqEncoding == null) {
			reqEncoding = "UTF-8";
		}
		HashMap<String, String> returnValue = new HashMap<String, String>();
		try {
			Enumeration<?> e = request.getParameterNames();

			while (e.hasMoreElements()) {
				String parameterName = e.nextElement() + "";
				String parameterValue = "";
				String[] arrParameterValue = request
						.getParameterValues(parameterName);
				if (arrParameterValue == null) {
					parameterValue = "";
				} else if (arrParameterValue.length == 1) {
					parameterValue = arrParameterValue[0];
					// Re-encoding with the container's charset restores the raw bytes, which are
					// then decoded with the wanted encoding. For example, "é" sent as UTF-8 bytes
					// C3 A9 and read as ISO-8859-1 becomes two characters. getBytes returns C3 A9
					// again, and decoding as UTF-8 gives "é".
					if (!reqEncoding.equalsIgnoreCase(encoding)) {
						parameterValue = new String(parameterValue
								.getBytes(reqEncoding), encoding);
					}
				} else {
					// Several values for one name are joined into one string with "," as
					// separator.
					parameterValue = ArrayUtil
							.arrayToString(arrParameterValue, ",");
					if (!reqEncoding.equalsIgnoreCase(encoding)) {
						parameterValue = new String(parameterValue
								.getBytes(reqEncoding), encoding);
					}
				}
				returnValue.put(parameterName, parameterValue);
			}
		} catch (Exception e) {
			_log.error("", e);
		}

		return returnValue;
	}

	/**
	 * 描述：获取ParameterMap
	 * 
	 * @return
	 */
	public Map<String, String> getParameterMap() {
		// Returns the internal map itself, not a copy.
		return parameterMap;
	}

	/**
	 * 描述：根据key 获取值
	 * 
	 * @param key
	 *            参数键值
	 * @return String
	 */
	public String getParameter(String key) {
		// A missing key yields "", never null.
		String returnValue = "";
		if (parameterMap.containsKey(key)) {
			returnValue = parameterMap.get(key);
		}
		return returnValue;
	}

}
