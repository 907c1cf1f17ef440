package com.vallavik.util.constant;

import java.io.File;

/**
 * 常用常量
 */
public class CommonConstant {
	/**
	 * 本地文件分隔符
	 */
	public static final String LOCAL_FILE_SEPARATOR = File.separator;
}
