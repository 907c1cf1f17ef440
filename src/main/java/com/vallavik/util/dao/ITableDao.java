/*
 * Declares table-scoped data access over one table. Its name, primary key, field list, dbType,
 * pool and debug flag are held as properties set through the setters at the end. Each operation
 * usually comes in three forms: one with no connection argument, one taking a Connection, and one
 * taking an IDbPool. Rows go in and come out as Map<String, Object>. Conditions are passed as SQL
 * text, optionally with a separate params list. Single-row writes and deletes return a boolean,
 * and the batch forms return an int.
 */
package com.vallavik.util.dao;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public interface ITableDao {
	/**
	 * condition and params are passed separately; fields is the column list to select, and the
	 * overloads without it select the table's fields.
	 */
	List<Map<String, Object>> listByCondition(String condition, List<Object> params, String fields);
	/**
	 * The Connection form uses a connection the caller supplies. The IDbPool form takes a pool to
	 * get one from.
	 */
	List<Map<String, Object>> listByCondition(String condition, List<Object> params, String fields, Connection conn);
	List<Map<String, Object>> listByCondition(String condition, List<Object> params, String fields, IDbPool dbPool);
	/**
	 * The forms with neither a Connection nor an IDbPool receive no connection source from the
	 * caller. The DAO's own state includes a pool, exposed through getDbPool and setDbPool.
	 */
	List<Map<String, Object>> listByCondition(String condition, List<Object> params);
	List<Map<String, Object>> listByCondition(String condition, List<Object> params, Connection conn);
	List<Map<String, Object>> listByCondition(String condition, List<Object> params, IDbPool dbPool);
	/**
	 * Takes only condition text, with no bound values.
	 */
	List<Map<String, Object>> listByCondition(String condition);
	List<Map<String, Object>> listByCondition(String condition, Connection conn);
	List<Map<String, Object>> listByCondition(String condition, IDbPool dbPool);
	/**
	 * Takes no condition, so it covers the whole table with the given column list.
	 */
	List<Map<String, Object>> list(String fields);
	List<Map<String, Object>> list(String fields, Connection conn);
	List<Map<String, Object>> list(String fields, IDbPool dbPool);
	List<Map<String, Object>> list();
	List<Map<String, Object>> list(Connection conn);
	List<Map<String, Object>> list(IDbPool dbPool);
	int count();
	int count(Connection conn);
	int count(IDbPool dbPool);
	int countByCondition(String condition);
	int countByCondition(String condition, Connection conn);
	int countByCondition(String condition, IDbPool dbPool);
	/**
	 * Takes the same condition-plus-params pair as listByCondition.
	 */
	int countByCondition(String condition, List<Object> params);
	int countByCondition(String condition, List<Object> params, Connection conn);
	int countByCondition(String condition, List<Object> params, IDbPool dbPool);
	/**
	 * Returns a String rather than a count, the same result type as IDaoUtil.create_returnId.
	 */
	String create(Map<String, Object> row);
	String create(Map<String, Object> row, Connection conn);
	String create(Map<String, Object> row, IDbPool dbPool);
	/**
	 * Takes a list of row maps and returns an int, unlike the single-row create.
	 */
	int create_batch(List<Map<String, Object>> rows);
	int create_batch(List<Map<String, Object>> rows, Connection conn);
	int create_batch(List<Map<String, Object>> rows, IDbPool dbPool);
    /**
     * This single-argument form has no Connection or IDbPool companion, unlike the other
     * readByCondition forms.
     */
    Map<String, Object> readByCondition(String condition);
    Map<String, Object> readByCondition(String condition, List<Object> params, String fields);
    Map<String, Object> readByCondition(String condition, List<Object> params, String fields, Connection conn);
    Map<String, Object> readByCondition(String condition, List<Object> params, String fields, IDbPool dbPool);
    Map<String, Object> readByCondition(String condition, List<Object> params);
    Map<String, Object> readByCondition(String condition, List<Object> params, Connection conn);
    Map<String, Object> readByCondition(String condition, List<Object> params, IDbPool dbPool);
    /**
     * key is typed Object, while delete by id takes a String.
     */
    Map<String, Object> read(Object key, String fields);
    Map<String, Object> read(Object key, String fields, Connection conn);
    Map<String, Object> read(Object key, String fields, IDbPool dbPool);
    Map<String, Object> read(Object key);
    Map<String, Object> read(Object key, Connection conn);
    Map<String, Object> read(Object key, IDbPool dbPool);
	/**
	 * Takes a row map together with a condition and its own params list.
	 */
	boolean updateByCondition(Map<String, Object> row, String condition, List<Object> params);
	boolean updateByCondition(Map<String, Object> row, String condition, List<Object> params, Connection conn);
	boolean updateByCondition(Map<String, Object> row, String condition, List<Object> params, IDbPool dbPool);
	/**
	 * update takes the row map alone, with no separate condition.
	 */
	boolean update(Map<String, Object> row);
	boolean update(Map<String, Object> row, Connection conn);
	boolean update(Map<String, Object> row, IDbPool dbPool);
	/**
	 * Returns an int, where the single-row update returns a boolean.
	 */
	int update_batch(List<Map<String, Object>> rows);
	int update_batch(List<Map<String, Object>> rows, Connection conn);
	int update_batch(List<Map<String, Object>> rows, IDbPool dbPool);
	boolean deleteByCondition(String condition);
	boolean deleteByCondition(String condition, Connection conn);
	boolean deleteByCondition(String condition, IDbPool dbPool);
	/**
	 * Same as above, with values bound from params.
	 */
	boolean deleteByCondition(String condition, List<Object> params);
	boolean deleteByCondition(String condition, List<Object> params, Connection conn);
	boolean deleteByCondition(String condition, List<Object> params, IDbPool dbPool);
	/**
	 * Delete is offered by whole row map or by a String id.
	 */
	boolean delete(Map<String, Object> row);
	boolean delete(Map<String, Object> row, Connection conn);
	boolean delete(Map<String, Object> row, IDbPool dbPool);
	boolean delete(String id);
	boolean delete(String id, Connection conn);
	boolean delete(String id, IDbPool dbPool);
	int delete_batch(List<Map<String, Object>> rows);
	int delete_batch(List<Map<String, Object>> rows, Connection conn);
	int delete_batch(List<Map<String, Object>> rows, IDbPool dbPool);
	/**
	 * Returns void, so callers get no id, count or flag back.
	 */
	void create_or_update(Map<String, Object> row);
	void create_or_update(Map<String, Object> row, Connection conn);
	void create_or_update(Map<String, Object> row, IDbPool dbPool);
	/**
	 * Same condition forms as countByCondition, but with a boolean result.
	 */
	boolean isExistByCondition(String condition);
	boolean isExistByCondition(String condition, Connection conn);
	boolean isExistByCondition(String condition, IDbPool dbPool);
	boolean isExistByCondition(String condition, List<Object> params);
	boolean isExistByCondition(String condition, List<Object> params, Connection conn);
	boolean isExistByCondition(String condition, List<Object> params, IDbPool dbPool);

	/**
	 * Fields are held both as a String and as a Set; setFields and setFieldSet each update the
	 * other, so the two stay in step.
	 */
	String getFields();
	void setFields(String fields);
	Set<String> getFieldSet();
	void setFieldSet(Set<String> fieldSet);
	/**
	 * primaryKey, tableName and dbType are plain String properties. dbType has the same form as
	 * the dbType argument of the IDaoUtil SQL helpers.
	 */
	String getPrimaryKey();
	void setPrimaryKey(String primaryKey);
	String getTableName();
	void setTableName(String tableName);
	String getDbType();
	void setDbType(String dbType);
	IDbPool getDbPool();
	void setDbPool(IDbPool dbPool);
	/**
	 * A boolean debug flag held alongside the other table properties.
	 */
	boolean isDebug();
	void setDebug(boolean debug);
	
}
