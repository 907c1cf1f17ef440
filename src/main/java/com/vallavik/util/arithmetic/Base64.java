/*
 * Wraps the JDK Base64 codec with the standard alphabet: encode turns bytes into Base64 text, and
 * decode reverses it and then builds a string from the bytes.
 */
package com.vallavik.util.arithmetic;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码
 */
public class Base64 {

	/**
	 * 方法作用描述:字节数组编码成Base64字符串
	 */
	public static String encode(byte[] byteArray) {
		return java.util.Base64.getEncoder().encodeToString(byteArray);
	}

	/**
	 * 方法作用描述:解码Base64字符串,按指定编码转成字符串
	 * 
	 * @param s Base64字符串
	 * @param encoding 编码,为""时用平台默认编码
	 */
	public static String decode(String s, String encoding) throws UnsupportedEncodingException {
		byte[] byteArray = java.util.Base64.getDecoder().decode(s);
		// Any non-empty name goes to the String constructor, which throws
		// UnsupportedEncodingException for an unknown charset. The decoder before it throws
		// IllegalArgumentException on text that is not valid Base64.
		return "".equals(encoding) ? new String(byteArray) : new String(byteArray, encoding);
	}
}
