/*
 * Builds a key-to-value lookup map from a list of row maps, and wraps Thread.sleep so callers need
 * not catch InterruptedException.
 */
package com.vallavik.util.base;

import com.vallavik.util.base.collection.MapUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用工具类
 */
public class CommonUtil {

	/**
	 * 方法作用描述:把列表中每一行的两个字段的值组成Map集合
	 * 
	 * @param rowList 行的列表
	 * @param keyField 键字段名称
	 * @param valueField 值字段名称
	 * @return Map集合
	 */
	public static Map<String, Object> getMap(List<Map<String, Object>> rowList, String keyField, String valueField) {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		for (Map<String, Object> row : rowList) {
			// Keys go through MapUtil.getString, so a missing or null key field becomes "". Rows
			// with equal keys overwrite each other, so the last row wins.
			returnValue.put(MapUtil.getString(row, keyField), row.get(valueField));
		}
		return returnValue;
	}

	/**
	 * 方法作用描述:线程休眠指定的毫秒数
	 * 
	 * @param millis 毫秒数
	 */
	public static void threadSleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
