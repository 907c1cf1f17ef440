package com.vallavik.util.tool.excel;

import com.vallavik.util.base.tool.FileUtil;
import com.vallavik.util.tool.excel.util.ExcelCellBean;
import com.vallavik.util.tool.excel.util.ExcelCellDataFormat;

import java.io.File;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.log4j.Logger;

/**
 * Excel导出工具。
 */
public class ExcelExportTool
{
	private static Logger _log = Logger.getLogger(ExcelExportTool.class);

	/**
	 * The maximum supported row count is 65536.
	 * (on Excel 95-2003).
	 */	
	private static int MAX_ROW_COUNT = 65536;
	
	/**
	 * Export 2-dimension data to excel.
	 * @param excelFilePathName of which to save.
	 * @param columnList: its elements are the keys of each row map, in column order.
	 * @param contentList: its elements are the data rows. 
	 * @return true:success;false:fail.
	 */
	public static boolean export(String excelFilePathName /* includes extension */, List<String> columnList, List<Map<String, ExcelCellBean>> contentList)
	{
		boolean bResult = false;
		try
		{
			//1.Create folder.
			createFolderByFilePathName(excelFilePathName);
			// The workbook targets the file from here on, but content reaches disk only at write()
			// below.
			WritableWorkbook book = Workbook.createWorkbook(new File(excelFilePathName)); //create a new file named excelFilePathName.
			
			//2.Init variable before write.
			int iRowSize = contentList.size();
			int jColumnSize = columnList.size();
			
			int sheetNumber = 0;
			WritableSheet sheet = null;
			
			for(int i=0; i<iRowSize; i++) //row
			{
				//3.Init variable for one sheet.
				if(i % MAX_ROW_COUNT == 0) //also when i=0
				{
					// A new sheet starts every 65536 rows: rows 0..65535 go to "sheet1" at index
					// 0, and row 65536 starts "sheet2" at index 1.
					sheet = book.createSheet("sheet"
							+ Integer.toString(sheetNumber+1), sheetNumber); //sheetNumber start from 0,if more than one
					sheetNumber++;
				}
				
				for(int j=0; j<jColumnSize; j++) //column
				{
					// Each column key must be present in every row map, or the null bean throws
					// and export returns false. A format matching none of the four constants
					// leaves that cell empty.
					ExcelCellBean bean = contentList.get(i).get(columnList.get(j));
					//4.Determine what data type is.
					if(bean.getFormat().equals(ExcelCellDataFormat.FORMAT_STRING))
					{
						// This is the row within the current sheet. sheetNumber was already
						// incremented, so row 65537 maps to 65537 - 1*65536 = 1 on sheet2.
						Label lbl = new Label(j, i-(sheetNumber-1)*MAX_ROW_COUNT, String.valueOf(bean.getValue())); //j col, i row
						sheet.addCell(lbl);
					}
					else if(bean.getFormat().equals(ExcelCellDataFormat.FORMAT_INT))
					{
						// The value's string form must parse as an int, or the
						// NumberFormatException makes export return false.
						jxl.write.Number lbl = new jxl.write.Number(j, i-(sheetNumber-1)*MAX_ROW_COUNT, Integer.parseInt(String.valueOf(bean.getValue()))); //j col, i row
						sheet.addCell(lbl);
					}
					else if(bean.getFormat().equals(ExcelCellDataFormat.FORMAT_FLOAT))
					{
						jxl.write.Number lbl = new jxl.write.Number(j, i-(sheetNumber-1)*MAX_ROW_COUNT, Float.parseFloat(String.valueOf(bean.getValue()))); //j col, i row
						sheet.addCell(lbl);
					}
					else if(bean.getFormat().equals(ExcelCellDataFormat.FORMAT_DOUBLE))
					{
						jxl.write.Number lbl = new jxl.write.Number(j, i-(sheetNumber-1)*MAX_ROW_COUNT, Double.parseDouble(String.valueOf(bean.getValue()))); //j col, i row
						sheet.addCell(lbl);
					}
				}
			}
			
			//5.Close Excel.
			book.write();
			book.close();
			bResult = true;
		}
		catch(Exception e)
		{
			// Failures are only logged, and callers see them only through the false result.
			_log.error("",e);
		}
		return bResult;
	}
	

	/**
	 * 创建文件路径（假如不存在的话）
	 * 根据"文件路径"中的路径字符串创建所需的目录（假如目录存在，将不会创建）。
	 * @param filePathName - 文件路径（通常一个文件路径必须是由文件夹路径与文件名两部分组成的）。
	 */
	public static void createFolderByFilePathName(String filePathName)
	{
		//1.获取文件夹路径字符串。
		String folderPath = getFolderPath(filePathName);

		//2.创建目录。
		if(!"".equals(folderPath))
		{
			FileUtil.createFolder(folderPath);
		}
	}
	
	/**
	 * 获取文件夹路径字符串。
	 * @param filePathName - 文件路径（通常一个文件路径必须是由文件夹路径与文件名两部分组成的）。
	 */
	public static String getFolderPath(String filePathName)
	{
		//1.规范化文件路径字符串。
		filePathName = FileUtil.dealPathName(filePathName);

		//2.获取文件夹路径字符串。 
		int pos = 0;
		// '/' is searched first, so when both separators occur, the last '/' decides and
		// backslashes are ignored.
		pos = filePathName.lastIndexOf('/');
		if(pos != -1)
		{
			return filePathName.substring(0, pos);
		}
		pos = filePathName.lastIndexOf('\\');
		if(pos != -1)
		{
			return filePathName.substring(0, pos);
		}
		// With no separator there is no folder, so an empty string is returned.
		return "";
	}
}
