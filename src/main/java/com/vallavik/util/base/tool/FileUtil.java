/*
 * Local file system path helpers: create a folder tree, normalise separators, and take the text
 * after the last dot as the extension.
 */
package com.vallavik.util.base.tool;

import java.io.File;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 方法作用描述:创建文件夹(包括不存在的上级文件夹)
	 * 
	 * @param folderPath 文件夹路径
	 */
	public static void createFolder(String folderPath) {
		new File(folderPath).mkdirs();
	}

	/**
	 * 方法作用描述:规范化路径,'/'和'\'都转成本地分隔符,连续的分隔符合并成一个
	 * 
	 * @param pathName 路径
	 * @return 规范化后的路径
	 */
	public static String dealPathName(String pathName) {
		// Any run of '/' or '\' becomes a single File.separator. quoteReplacement keeps a '\'
		// separator on Windows from being read as a regex escape, so there "a//b\\c" becomes
		// "a\b\c".
		return pathName.replaceAll("[/\\\\]+", Matcher.quoteReplacement(File.separator));
	}

	/**
	 * 方法作用描述:获取文件扩展名
	 * 
	 * @param fileName 文件名
	 * @return 最后一个'.'之后的文字,没有'.'时返回""
	 */
	public static String getFileExt(String fileName) {
		return StringUtils.substringAfterLast(fileName, ".");
	}
}
