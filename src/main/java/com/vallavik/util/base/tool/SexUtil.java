/*
 * Translates sex codes through a fixed chain of exact equals checks, so " 1", "01" and null all
 * fall through to the empty result.
 */
package com.vallavik.util.base.tool;

/**
 * 性别工具类,代码按GB/T 2261.1
 */
public class SexUtil {

	/**
	 * 方法作用描述:根据性别代码获取性别名称
	 * 
	 * @param code 性别代码
	 * @return 性别名称,未知的代码返回""
	 */
	public static String getName(String code) {
		String returnValue = "";
		if ("0".equals(code)) {
			returnValue = "未知";
		} else if ("1".equals(code)) {
			returnValue = "男";
		} else if ("2".equals(code)) {
			returnValue = "女";
		} else if ("9".equals(code)) {
			returnValue = "未说明";
		}
		return returnValue;
	}
}
