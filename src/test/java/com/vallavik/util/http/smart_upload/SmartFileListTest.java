/*
 * Checks that SmartFileList returns added files by position in insertion order and keeps a count
 * and a size sum. It also checks that bad indexes and null files are refused without changing the
 * count.
 */
package com.vallavik.util.http.smart_upload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * Files by index, their count and total size.
 */
public class SmartFileListTest {

	@Test
	void filesComeBackByIndexWithTotals() {
		SmartFileList list = new SmartFileList();
		SmartFile first = new SmartFile(10);
		SmartFile second = new SmartFile(32);
		list.addFile(first);
		list.addFile(second);
		assertSame(first, list.getFile(0));
		assertSame(second, list.getFile(1));
		assertEquals(2, list.getFileCount());
		// The total is the sum of the constructor sizes: 10 + 32 = 42.
		assertEquals(42, list.getTotalFileSize());
		assertEquals(2, list.getCollection().size());
	}

	@Test
	void badIndexOrNullFileIsRejected() {
		SmartFileList list = new SmartFileList();
		list.addFile(new SmartFile(1));
		// With one file both -1 and 1 are out of range, so valid indexes run from 0 to count minus
		// one.
		assertThrows(IllegalArgumentException.class, () -> list.getFile(-1));
		assertThrows(IllegalArgumentException.class, () -> list.getFile(1));
		assertThrows(IllegalArgumentException.class, () -> list.addFile(null));
		// The refused null add leaves the count at 1.
		assertEquals(1, list.getFileCount());
	}
}
