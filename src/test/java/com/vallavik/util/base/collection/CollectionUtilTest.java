/*
 * Checks that isEqualCollection compares elements together with how often each occurs, ignoring
 * order. Also checks that SortByInteger and SortByString sort ascending with UP and descending
 * with DOWN.
 */
package com.vallavik.util.base.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallavik.util.base.collection.util.SortByInteger;
import com.vallavik.util.base.collection.util.SortByString;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Equal collections and the two comparators.
 */
public class CollectionUtilTest {

	@Test
	void collectionsAreEqualByElementsAndCounts() {
		assertTrue(CollectionUtil.isEqualCollection(List.of(1, 2, 2, 3), List.of(3, 2, 1, 2)));
		// Both lists hold the same distinct values and have the same size, but 1 and 2 occur a
		// different number of times, so they are not equal.
		assertFalse(CollectionUtil.isEqualCollection(List.of(1, 2, 2), List.of(1, 1, 2)));
		// A single extra copy of the same element is enough to fail.
		assertFalse(CollectionUtil.isEqualCollection(List.of("a"), List.of("a", "a")));
	}

	@Test
	void sortsGoUpAndDown() {
		// The values are copied into an ArrayList because a List.of list cannot be sorted in
		// place. The duplicate 3 checks that equal values stay next to each other.
		List<Integer> numbers = new ArrayList<Integer>(List.of(3, -1, 10, 3));
		numbers.sort(new SortByInteger(SortByInteger.UP));
		assertEquals(List.of(-1, 3, 3, 10), numbers);
		numbers.sort(new SortByInteger(SortByInteger.DOWN));
		assertEquals(List.of(10, 3, 3, -1), numbers);

		List<String> words = new ArrayList<String>(List.of("pear", "apple", "fig"));
		words.sort(new SortByString(SortByString.UP));
		assertEquals(List.of("apple", "fig", "pear"), words);
		words.sort(new SortByString(SortByString.DOWN));
		assertEquals(List.of("pear", "fig", "apple"), words);
	}
}
