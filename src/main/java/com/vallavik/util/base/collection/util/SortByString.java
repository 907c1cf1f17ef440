/*
 * Orders Strings by natural compareTo order, reversed only when the tag is exactly "down".
 */
package com.vallavik.util.base.collection.util;

import java.util.Comparator;

public class SortByString implements Comparator<String> {
	public static final String UP = "up";
	public static final String DOWN = "down";
	private String tag;
	
	public SortByString(String tag) {
		this.tag = tag;
	}

	@Override
	public int compare(String str01, String str02) {
		if("down".equals(tag)) {
			return sortDown(str01, str02);
		}else {
			return sortUp(str01, str02);
		}
	}

	private int sortUp(String str01, String str02) {
		// compareTo compares UTF-16 code units, so it is case-sensitive: "B" sorts before "a".
		return str01.compareTo(str02);
	}
	
	private int sortDown(String str01, String str02) {
		return str02.compareTo(str01);
	}
}
