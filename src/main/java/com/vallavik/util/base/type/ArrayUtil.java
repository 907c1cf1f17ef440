/*
 * Converts string arrays into an insertion-ordered set or into one separator-joined string, both
 * keeping the array's order.
 */
package com.vallavik.util.base.type;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 数组工具类
 */
public class ArrayUtil {

	/**
	 * 方法作用描述:把数组转成Set,保持数组的顺序
	 * 
	 * @param array 数组
	 * @return Set
	 */
	public static Set<String> arrayToSet(String[] array) {
		// LinkedHashSet keeps only the first occurrence of each value, in array order, so
		// {"b","a","b"} becomes [b, a].
		return new LinkedHashSet<String>(Arrays.asList(array));
	}

	/**
	 * 方法作用描述:用分隔符把数组的元素连接成字符串
	 * 
	 * @param array 数组
	 * @param separator 分隔符
	 * @return 连接后的字符串
	 */
	public static String arrayToString(String[] array, String separator) {
		return StringUtils.join(array, separator);
	}
}
