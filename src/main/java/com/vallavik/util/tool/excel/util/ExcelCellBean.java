/*
 * Pairs a cell value with a format name, which the Excel export compares with the
 * ExcelCellDataFormat constants to pick the cell type.
 */
package com.vallavik.util.tool.excel.util;

/**
 * Excel单元格对象。
 */
public class ExcelCellBean
{
	/**
	 * 数据类型。
	 */
	private String format = "string";
	
	/**
	 * 单元格值。
	 */
	private Object value = null;
	
	public ExcelCellBean(String format, Object value)
	{
		this.format = format;
		this.value = value;
	}
	
	/**
	 * Leaves the format at "string", so the export writes String.valueOf(value) as a text cell.
	 */
	public ExcelCellBean(Object value)
	{
		this.value = value;
	}
	
	//========================================================================
	
	public void setFormat(String type)
	{
		this.format = type;
	}
	
	public String getFormat()
	{
		return this.format;
	}

	//========================================================================
	
	public void setValue(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return this.value;
	}
}
