package com.vallavik.util.tool.excel.util;

/**
 * Excel单元格数据类型。
 */
public class ExcelCellDataFormat
{
	/**
	 * 字符串
	 */
	public static String FORMAT_STRING = "string";
	
	/**
	 * 整数
	 */
	public static String FORMAT_INT = "int";
	
	/**
	 * 浮点数
	 */
	public static String FORMAT_FLOAT = "float";
	
	/**
	 * double
	 */
	public static String FORMAT_DOUBLE = "double";
}
