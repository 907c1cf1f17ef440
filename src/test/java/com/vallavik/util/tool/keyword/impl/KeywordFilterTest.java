/*
 * Checks that the file-backed and the table-backed keyword filters behave the same way. Each test
 * loads its filter from its own store and then runs the shared script in filterWorks, which covers
 * matching, masking, adding and deleting. Afterwards each test reads the store directly to confirm
 * that the changes were written back. The file test also asserts that loading leaves no descriptor
 * open on the keyword file.
 */
package com.vallavik.util.tool.keyword.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.dao.IDbOfSqlite;
import com.vallavik.util.dao.impl.DaoUtil;
import com.vallavik.util.dao.impl.DbOfSqlite;
import com.vallavik.util.tool.keyword.IKeywordFilter;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The file and the table keyword filters, ASCII and Chinese keywords.
 */
public class KeywordFilterTest {

	/** What both filters do once loaded with the keywords "bad", "坏蛋" and "spam". */
	private static void filterWorks(IKeywordFilter filter) throws Exception {
		// Loading trims surrounding spaces and skips blank entries, so the file line " 坏蛋 " and
		// the empty table row still leave exactly these three words, in store order.
		assertEquals(List.of("bad", "坏蛋", "spam"), filter.list());
		assertEquals("坏蛋", filter.check("你是坏蛋吗"));
		assertEquals("bad", filter.check("a bad day"));
		assertNull(filter.check("a good day"));
		// Every hit becomes "***" whatever its length, for the three-letter word and the
		// two-character word alike. The two-argument form puts the given text in its place
		// instead.
		assertEquals("a *** day, ***!", filter.filter("a bad day, 坏蛋!"));
		assertEquals("a # day, #!", filter.filter("a bad day, 坏蛋!", "#"));

		filter.add("新词");
		// A blank word and a duplicate are both ignored, so only the new word is appended to the
		// end of the list.
		filter.add(" ");
		filter.add("bad");
		assertEquals(List.of("bad", "坏蛋", "spam", "新词"), filter.list());
		assertEquals("*** ok", filter.filter("新词 ok"));
		filter.delete("spam");
		// Deleting a word that is not present changes nothing and does not throw.
		filter.delete("unknown");
		assertEquals(List.of("bad", "坏蛋", "新词"), filter.list());
		assertEquals("spam", filter.filter("spam"));

		filter.add("a(b"); // matched as written, not as a pattern
		assertEquals("a(b", filter.check("xa(by"));
		assertEquals("x*** y", filter.filter("xa(b y"));
		filter.delete("a(b");
	}

	/** Whether this process holds the file open (Linux). */
	private static boolean isOpen(File file) throws IOException {
		// Each entry under /proc/self/fd is a symlink to what that descriptor refers to. Comparing
		// against the canonical path avoids misses through relative paths or links. Without /proc
		// the directory stream throws.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
			for (Path fd : fds) {
				if (Files.isSymbolicLink(fd) && Files.readSymbolicLink(fd).equals(file.getCanonicalFile().toPath())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void fileFilterUsesTheKeywordFile() throws Exception {
		File file = new File("WEB-INF/classes/keyword.txt");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "bad\n 坏蛋 \n\nspam\n");
		file.setLastModified(System.currentTimeMillis() - 60000);
		FileKeywordFilter filter = FileKeywordFilter.getInstance();
		filter.load();
		assertFalse(isOpen(file));
		filterWorks(filter);
		// Adds and deletes are written back to the file, one keyword per line in list order, with
		// the trimmed and blank entries gone.
		assertEquals(List.of("bad", "坏蛋", "新词"), Files.readAllLines(file.toPath()));
	}

	@Test
	void tableFilterUsesTheTable() throws Exception {
		String dbFile = File.createTempFile("keyword", ".db").getPath();
		IDbOfSqlite db = DbOfSqlite.getInstance(dbFile);
		DaoUtil.getInstance().execute("create table keyword (id integer primary key autoincrement, word varchar(50))", db.getDbPool());
		DaoUtil.getInstance().execute("insert into keyword (word) values ('bad'), ('坏蛋'), (''), ('spam')", db.getDbPool());
		db.refresh(dbFile);
		DbKeywordFilter filter = DbKeywordFilter.getInstance(db.getTableDao("keyword"), "word");
		filter.load();
		filterWorks(filter);
		// The empty row was never loaded, so three non-empty rows remain only if the delete
		// removed spam and the add inserted the new word into the table.
		assertEquals(3, db.getTableDao("keyword").countByCondition("where word <> ''"));
	}
}
