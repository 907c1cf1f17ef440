/*
 * Reads one map entry as text through String.valueOf, so an Integer 5 becomes "5".
 */
package com.vallavik.util.base.collection;

import java.util.Map;

/**
 * Map工具类
 */
public class MapUtil {

	/**
	 * 方法作用描述:获取Map中指定键的字符串值
	 * 
	 * @param map Map集合
	 * @param key 键
	 * @return 值的字符串形式,Map为空、键不存在或值为null时返回""
	 */
	public static String getString(Map<String, ?> map, String key) {
		Object value = (map == null) ? null : map.get(key);
		return (value == null) ? "" : String.valueOf(value);
	}
}
