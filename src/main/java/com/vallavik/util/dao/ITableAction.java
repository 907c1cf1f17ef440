package com.vallavik.util.dao;

import com.vallavik.util.dao.page.bean.PageBean;

import java.util.List;
import java.util.Map;

/**
 * Table-level operations that return plain row Maps, page beans, counts and success flags; getDao
 * exposes the underlying data access object for anything not covered here.
 */
public interface ITableAction {
	/**
	 * 获得表数据访问层
	 * @return
	 */
	ITableDao getDao();
	/**
	 * 获得全部列表数据
	 * @return List<Map<String, Object>> 
	 */
	List<Map<String, Object>> getList();	
	/**
	 * 根据指定的字段获取列表数据
	 * @param field
	 * @param value
	 * @param isEquals
	 * @return List<Map<String, Object>>
	 */
	List<Map<String, Object>> getListByField(String field, String value, boolean isEquals);
	/**
	 * 根据指定的字段获取列表数据
	 * @param field
	 * @param value
	 * @return List<Map<String, Object>>
	 */
	List<Map<String, Object>> getListByField(String field, String value);
	/**
	 * 根据时间获取列表数据
	 * @param field
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	List<Map<String, Object>> getListByDate(String field, String startDate, String endDate);
	/**
	 * 根据条件获取分页列表
	 * @param pageNumber
	 * @param pageSize
	 * @param sqlSelect
	 * @param sqlFrom
	 * @param sqlCondition
	 * @return
	 */
	PageBean getPage(int pageNumber, int pageSize, String sqlSelect, String sqlFrom, String sqlCondition);
	/**
	 * 获取记录条数
	 * @return
	 */
	int getCount();
	/**
	 * 根据指定的字段获记录条数
	 * @param field
	 * @param value
	 * @param isEquals
	 * @return
	 */
	int getCountByField(String field, String value, boolean isEquals);
	/**
	 * 根据指定的字段获记录条数
	 * @param field
	 * @param value
	 * @return int
	 */
	int getCountByField(String field, String value);
	
	/**
	 * Counts records whose date field lies between startDate and endDate, matching getListByDate,
	 * so a paged date query can report a total that agrees with its rows.
	 */
	int getCountByDate(String field, String startDate, String endDate);
	
	/**
	 * 根据 ID 获取指定的单条记录
	 * @param id
	 * @return
	 */
	Map<String, Object> getBean(String id);
	
	/**
	 * 根据指定的字段获取单条记录
	 * @param field
	 * @param value
	 * @param isEquals
	 * @return
	 */
	Map<String, Object> getBeanByField(String field, String value, boolean isEquals);
	/**
	 * 根据指定的字段获取单条记录
	 * @param field
	 * @param value
	 * @return
	 */
	Map<String, Object> getBeanByField(String field, String value);
	/**
	 * 获得 key-value 数据
	 * @param idField
	 * @param nameField
	 * @return
	 */
	Map<String, Object> getMap(String idField, String nameField);
	/**
	 * 获得 key-value 数据
	 * @param idField
	 * @param nameField
	 * @param field
	 * @param value
	 * @param isEquals
	 * @return
	 */
	Map<String, Object> getMapByField(String idField, String nameField, String field, String value, boolean isEquals);
	/**
	 * 获得 key-value 数据
	 * @param idField
	 * @param nameField
	 * @param field
	 * @param value
	 * @return
	 */
	Map<String, Object> getMapByField(String idField, String nameField, String field, String value);
	/**
	 * 创建单条数据
	 * @param row
	 * @return
	 */
	String add(Map<String, Object> row);	
	/**
	 * 更新单条数据
	 * @param row
	 * @return
	 */
	boolean edit(Map<String, Object> row);
	/**
	 * 根据主键删除单条数据
	 * @param id
	 * @return
	 */
	boolean del(String id);
	/**
	 * 根据指定的字段删除单条数据
	 * @param field
	 * @param value
	 * @param isEquals
	 * @return
	 */
	boolean delByField(String field, String value, boolean isEquals);
	/**
	 * 根据指定的字段删除单条数据
	 * @param field
	 * @param value
	 * @return
	 */
	boolean delByField(String field, String value);
	/**
	 * 根据 id 字符串批量删除数据
	 * @param ids
	 * @return 成功删除的数据量
	 */
	int delBatch(String ids);
	/**
	 * 批量删除数据
	 * @param rows
	 * @return 成功删除的数据量
	 */
	int delBatch(List<Map<String, Object>> rows);
	/**
	 * 判断记录是否存在
	 * @param field
	 * @param value
	 * @return
	 */
	boolean isExist(String field, String value);	
}
