/*
 * Parses trimmed text to int or long through commons-lang NumberUtils, which falls back to the
 * default on any NumberFormatException. So " 42 " gives 42, while "", "4x" and an int overflow
 * such as "9999999999" give the default.
 */
package com.vallavik.util.base.type;

import org.apache.commons.lang.math.NumberUtils;

/**
 * 数字工具类
 */
public class NumberUtil {

	/**
	 * 方法作用描述:字符串去掉首尾空白后转成int,失败时返回默认值
	 */
	public static int toInt(String s, int defaultValue) {
		return NumberUtils.toInt(StringUtil.dealString(s), defaultValue);
	}

	/**
	 * 方法作用描述:字符串去掉首尾空白后转成long,失败时返回默认值
	 */
	public static long toLong(String s, long defaultValue) {
		return NumberUtils.toLong(StringUtil.dealString(s), defaultValue);
	}
}
