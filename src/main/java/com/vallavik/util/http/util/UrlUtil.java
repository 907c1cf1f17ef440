/*
 * The (?<!:) lookbehind spares slashes right after a colon, so the scheme's "//" survives while
 * "a//b" becomes "a/b".
 */
package com.vallavik.util.http.util;

/**
 * URL工具类
 */
public class UrlUtil {

	/**
	 * 方法作用描述:规范化URL,'\'转成'/',连续的'/'合并成一个('scheme:'后面的两个除外)
	 * 
	 * @param url URL
	 * @return 规范化后的URL
	 */
	public static String dealUrl(String url) {
		return url.replace('\\', '/').replaceAll("(?<!:)/{2,}", "/");
	}
}
