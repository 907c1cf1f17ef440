package com.vallavik.util.tool.keyword;

import java.util.List;

/**
 * Keyword lookup and masking. load must run before list, check or filter, and reload refreshes the
 * keywords after the source changes.
 */
public interface IKeywordFilter
{
	/**
	 * 加载。<br>
	 * 这个方法一定要在list，check或filter等方法之前执行，否则结果将是空的。
	 * @throws Exception
	 */
	public void load() throws Exception;
	
	/**
	 * 在关键字文件或关键表有变化时要执行的，不然取出来的将会是旧的数据。
	 * @throws Exception
	 */
	public void reload() throws Exception;
	
	/**
	 * 获取所有的关键字，可用于查看，在界面中有时会用到。
	 * @return 取回的是关键字集合。
	 * @throws Exception 
	 */
	public List<String> list() throws Exception;
	
	/**
	 * 添加一个关键字。
	 * @param keyword - 待添加的关键字。
	 */
	public void add(String keyword) throws Exception;
	
	/**
	 * 删除一个关键字。
	 * @param keyword - 待删除的关键字。
	 */
	public void delete(String keyword) throws Exception;
	
	/**
	 * 检测要检测的内容中是否有敏感字，如果有，将返回第一个查出的敏感字。
	 * @param checkedContent - 待检测的内容。
	 * @return 第一个查出的敏感字。
	 */
	public String check(String checkedContent) throws Exception;
	
	/**
	 * 屏蔽敏感字。<br>
	 * 将内容中的敏感字屏蔽（即将用"***"替换敏感字）。
	 * @param maskedContent - 待屏蔽的内容。
	 * @return 已将敏感字屏蔽后的内容。
	 */
	public String filter(String maskedContent) throws Exception;
	
	/**
	 * 将敏感字替换成指定的值。
	 * @param maskedContent - 待屏蔽的内容。
	 * @param replacement - 指定的值。
	 * @return 已将敏感字屏蔽后的内容。
	 */
	public String filter(String maskedContent, String replacement) throws Exception;
}
