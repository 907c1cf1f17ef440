/*
 * String helpers: null-safe trimming, hex decoding and lenient boolean parsing. dealString also
 * feeds NumberUtil's parsing.
 */
package com.vallavik.util.base.type;

import java.util.HexFormat;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 方法作用描述:处理字符串,null转成"",否则去掉首尾空白
	 * 
	 * @param s 字符串
	 * @return 处理后的字符串
	 */
	public static String dealString(String s) {
		return (s == null) ? "" : s.trim();
	}

	/**
	 * 方法作用描述:十六进制字符串(大小写均可)转成字节数组
	 * 
	 * @param hexString 十六进制字符串
	 * @return 字节数组
	 */
	public static byte[] hexStringToByteArray(String hexString) {
		// parseHex needs an even number of digits and no delimiter, and throws
		// IllegalArgumentException otherwise. For example, "0aFF" gives {0x0A, (byte) 0xFF}.
		return HexFormat.of().parseHex(hexString);
	}

	/**
	 * 方法作用描述:字符串转成布尔值,不区分大小写
	 * 
	 * @param s 字符串
	 * @param defaultValue 既不是"true"也不是"false"时的默认值
	 * @return 布尔值
	 */
	public static boolean toBoolean(String s, boolean defaultValue) {
		// Trimming first means " TRUE " counts as true. Null becomes "", which matches neither
		// word and so gives the default.
		s = dealString(s);
		if ("true".equalsIgnoreCase(s)) {
			return true;
		} else if ("false".equalsIgnoreCase(s)) {
			return false;
		}
		return defaultValue;
	}
}
