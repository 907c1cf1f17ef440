/*
 * Holds one page of query rows and the paging numbers derived from them. Both constructors go
 * through init, which normalises the page size and page number and computes the page count. The
 * navigation checks compare the current page against 1 and that total.
 */
package com.vallavik.util.dao.page.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分页对象
 * 
 * 
 */
public class PageBean implements Serializable {
	/**
	 * 序列化标识
	 */
	static final long serialVersionUID = 0L;
	/**
	 * 默认页面记录数量
	 */
	public static final int DEFAULT_PAGE_SIZE = 15;
	private List<Map<String, Object>> _recordList = new ArrayList<Map<String, Object>>(); // 记录列表
	private int _pageSize = 0; // 页面大小
	private int _recordCount = 0; // 页面有多少条记录
	private int _pageNumber = 1; // 当前页的序号
	private int _totalRecordCount = 0; // 所有页的记录数量
	private int _totalPageCount = 0; // 页面数量
	/**
	 * 该构造函数用于空的列表
	 */
	public PageBean() {
		// An empty list at page 0 normalises to page 1 of 1 with the default size of 15.
		init(new ArrayList<Map<String, Object>>(), 0, DEFAULT_PAGE_SIZE, 0);
	}
	/**
	 * @param recordList  记录的列表
	 * @param pageNumber  当前页的序号
	 * @param pageSize    页面大小，即每页的记录数量
	 * @param totalRecordCount  该表的总记录数量
	 */
	public PageBean(List<Map<String, Object>> recordList, int pageNumber, int pageSize, int totalRecordCount) {
		init(recordList, pageNumber, pageSize, totalRecordCount);
	}

	/**
	 * 初始化成员属性
	 * @param recordList
	 * @param pageNumber
	 * @param pageSize
	 * @param totalRecordCount
	 */
	protected void init(List<Map<String, Object>> recordList, int pageNumber, int pageSize, int totalRecordCount) {
		this._recordList = recordList;
		this._recordCount = (recordList == null) ? 0 : recordList.size();
		// A non-positive size falls back to the default before it is used as the divisor below.
		this._pageSize = (pageSize <= 0) ? DEFAULT_PAGE_SIZE : pageSize;
		this._totalRecordCount = totalRecordCount;
		this._pageNumber = pageNumber;
		// Ceiling division: 31 records at 15 per page give 31/15 = 2, plus 1 for the remainder of
		// 1, so 3 pages; 30 records give exactly 2.
		this._totalPageCount = totalRecordCount / this._pageSize + ((totalRecordCount % this._pageSize == 0) ? 0 : 1);
		this._pageNumber = (pageNumber <= 0) ? 1 : pageNumber;
		// Zero records still report one page, so page 1 of an empty result has no next page.
		this._totalPageCount = (this._totalPageCount <= 0) ? 1: this._totalPageCount;
	}

	/**
	 * @return int pageSize
	 */
	public int getPageSize() {
		return _pageSize;
	}

	/**
	 * 是否存在下一页
	 * 
	 * @return boolean hasNextPage
	 */
	public boolean hasNextPage() {
		return this._pageNumber < this._totalPageCount;
	}

	/**
	 * 是否存在上一页
	 * 
	 * @return boolean hasPreviousPage
	 */
	public boolean hasPreviousPage() {
		return this._pageNumber > 1;
	}

	/**
	 * 查询到的记录数量
	 * 
	 * @return int recordCount
	 */
	public int getRecordCount() {
		return _recordCount;
	}

	/**
	 * 所有页的记录总数量
	 * 
	 * @return int totalRecordCount
	 */
	public int getTotalRecordCount() {
		return _totalRecordCount;
	}

	/**
	 * 当前页的序号
	 * 
	 * @return int pageNumber
	 */
	public int getPageNumber() {
		return _pageNumber;
	}

	/**
	 * 页面的总数量
	 * 
	 * @return int totalPageCount
	 */
	public int getTotalPageCount() {
		return _totalPageCount;
	}

	/**
	 * 查询到的记录列表
	 * 
	 * @return List<Map<String, Object>> recordList
	 */
	public List<Map<String, Object>> getRecordList() {
		return _recordList;
	}

	/**
	 * 查询到的记录列表
	 * 
	 * @param recordList
	 */
	public void setRecordList(List<Map<String, Object>> recordList) {
		// Only the list is replaced; the record count stays the value computed in init.
		this._recordList = recordList;
	}
}
