/*
 * Contract for reading named settings as text, with or without a default, or as an int with a
 * default.
 */
package com.vallavik.util.tool.config;

/**
 * 配置文件接口
 */
public interface IConfigFile {
	String getString(String name);

	String getString(String name, String defaultValue);

	int getInt(String name, int defaultValue);
}
