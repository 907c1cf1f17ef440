/*
 * Writes rows to an .xls file with ExcelExportTool and reads them back with jxl to check cell
 * types and values. Each row maps a column name to an ExcelCellBean, and the column list fixes
 * which keys are written and in what order. The tests also cover missing parent folders, a bare
 * file name, getFolderPath, and failures reported as false.
 */
package com.vallavik.util.tool.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.tool.excel.util.ExcelCellBean;
import com.vallavik.util.tool.excel.util.ExcelCellDataFormat;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.Test;

/**
 * Rows of typed cells to an .xls file, read back with jxl.
 */
public class ExcelExportToolTest {
	/**
	 * Column order is cell order: name goes to column 0, count to 1, ratio to 2 and amount to 3.
	 */
	private static final List<String> COLUMNS = List.of("name", "count", "ratio", "amount");

	private static Map<String, ExcelCellBean> row(String name, int count, float ratio, double amount) {
		// A bean without a format becomes a text label, and the typed ones become number cells.
		return Map.of("name", new ExcelCellBean(name), "count", new ExcelCellBean(ExcelCellDataFormat.FORMAT_INT, count),
				"ratio", new ExcelCellBean(ExcelCellDataFormat.FORMAT_FLOAT, ratio),
				"amount", new ExcelCellBean(ExcelCellDataFormat.FORMAT_DOUBLE, amount));
	}

	@Test
	void rowsAreExportedWithTheirCellTypes() throws Exception {
		File dir = Files.createTempDirectory("excel").toFile();
		// out/sub does not exist yet, so export must create the folders.
		String path = dir.getPath() + "/out/sub/out.xls";
		assertTrue(ExcelExportTool.export(path, COLUMNS, List.of(row("苹果", 3, 0.5f, 1234.5678), row("pear", -1, 2.25f, 0.1))));

		Sheet sheet = Workbook.getWorkbook(new File(path)).getSheet(0);
		assertEquals("sheet1", sheet.getName());
		// No header row is written: row 0 holds the first data row, and the sheet has exactly two
		// rows.
		assertEquals(2, sheet.getRows());
		assertEquals(CellType.LABEL, sheet.getCell(0, 0).getType());
		assertEquals("苹果", sheet.getCell(0, 0).getContents());
		assertEquals(CellType.NUMBER, sheet.getCell(1, 0).getType());
		assertEquals(3.0, ((NumberCell) sheet.getCell(1, 0)).getValue());
		// 0.5f and 2.25f are exact in binary, so the float values compare equal as doubles.
		assertEquals(0.5, ((NumberCell) sheet.getCell(2, 0)).getValue());
		assertEquals(1234.5678, ((NumberCell) sheet.getCell(3, 0)).getValue());
		assertEquals(-1.0, ((NumberCell) sheet.getCell(1, 1)).getValue());
		assertEquals(2.25, ((NumberCell) sheet.getCell(2, 1)).getValue());
	}

	@Test
	void bareFileNameIsWrittenInTheWorkingDirectory() throws Exception {
		File bare = new File("bare.xls");
		bare.delete();
		assertTrue(ExcelExportTool.export("bare.xls", COLUMNS, List.of(row("a", 1, 1f, 1d))));
		assertTrue(bare.isFile());
		assertEquals("a", Workbook.getWorkbook(bare).getSheet(0).getCell(0, 0).getContents());
		// A name with no folder part gives an empty string. Backslash runs and slashes both act as
		// separators, so the path below gives x/y.
		assertEquals("", ExcelExportTool.getFolderPath("bare.xls"));
		assertEquals("x/y", ExcelExportTool.getFolderPath("x\\\\y/z.xls").replace(File.separatorChar, '/'));
	}

	@Test
	void missingColumnOrBadNumberFails() throws Exception {
		String path = Files.createTempDirectory("excel").toString() + "/bad.xls";
		// A column name missing from a row makes the whole export return false.
		assertFalse(ExcelExportTool.export(path, List.of("name", "missing"), List.of(row("a", 1, 1f, 1d))));
		Map<String, ExcelCellBean> bad = Map.of("count", new ExcelCellBean(ExcelCellDataFormat.FORMAT_INT, "x"));
		// An int cell holding x cannot be written as a number, which also gives false.
		assertFalse(ExcelExportTool.export(path, List.of("count"), List.of(bad)));
	}
}
