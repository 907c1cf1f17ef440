/*
 * Returns a new HashMap on every call, so callers may change the result without affecting other
 * callers.
 */
package com.vallavik.util.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态常量
 */
public class StatusConstant {

	/**
	 * 方法作用描述:状态代码与状态名称的集合
	 * 
	 * @return 状态代码 -> 状态名称
	 */
	public static Map<String, Object> getMap() {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		returnValue.put("0", "禁用");
		returnValue.put("1", "正常");
		return returnValue;
	}
}
