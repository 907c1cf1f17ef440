/*
 * Joins a set's elements with a separator through commons-lang StringUtils.join, in the set's own
 * iteration order.
 */
package com.vallavik.util.base.collection;

import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Set工具类
 */
public class SetUtil {

	/**
	 * 方法作用描述:用分隔符把Set的元素连接成字符串
	 * 
	 * @param set 集合
	 * @param separator 分隔符
	 * @return 连接后的字符串
	 */
	public static String setToString(Set<String> set, String separator) {
		return StringUtils.join(set, separator);
	}
}
