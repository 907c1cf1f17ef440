/*
 * Orders Integers for sorting: descending when built with "down", and ascending for any other tag.
 */
package com.vallavik.util.base.collection.util;

import java.util.Comparator;

public class SortByInteger implements Comparator<Integer> {
	
	public static final String UP = "up";
	public static final String DOWN = "down";
	
	private String tag;
	
	/**
	 * 构造器,Integer类型Collection集合的排序
	 * @param tag 传入的排序标志,正(up)传入SortByInteger.UP,反(down)传入SortByInteger.DOWN,
	 */
	public SortByInteger(String tag) {
		this.tag = tag;
	}

	@Override
	public int compare(Integer n01, Integer n02) {
		// The equals call is null-safe, so a null or misspelt tag, even "DOWN", falls back to
		// ascending.
		if("down".equals(tag)) {
			return sortDown(n01, n02);
		}else {
			return sortUp(n01, n02);
		}
	}
	
	private int sortUp(Integer n01, Integer n02) {
		// Comparing unboxes both values, so a null element throws NullPointerException. Explicit
		// comparisons cannot overflow, unlike returning n01 - n02.
		if (n01 < n02)
			return -1;  
		else if(n01 > n02)  
			return 1;  
		else 
			return 0;
	}
	
	private int sortDown(Integer n01, Integer n02) {
		if (n01 > n02)
			return -1;  
		else if(n01 < n02)  
			return 1;  
		else 
			return 0;
	}
}
