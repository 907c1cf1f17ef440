package com.vallavik.util.http.util.constant;

/**
 * HTTP常量
 */
public class HttpConstant {
	/**
	 * 默认编码
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";
}
