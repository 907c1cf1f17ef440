/*
 * Declares the JDBC helper contract that table-level DAOs are built on. Nearly every operation
 * comes as a pair: one overload takes a Connection the caller already holds, and the other takes
 * an IDbPool, whose only member is getConnection. Queries return rows as String-keyed maps, as
 * typed objects through reflection, as string arrays, or as BLOB data. Close and rollback
 * overloads, paging and id-lookup SQL chosen by a dbType string, and helpers that format fields of
 * a row map sit beside them.
 */
package com.vallavik.util.dao;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public interface IDaoUtil {
	/**
	 * The int result is all the caller gets back. Nothing in this signature says whether it is a
	 * row count.
	 */
	int execute(String sql, Connection conn);
	int execute(String sql, IDbPool dbPool);
	
	/**
	 * Overloads without a params list take the SQL text alone, with no separately bound values.
	 */
	int getCount(String sql, Connection conn);
	int getCount(String sql, IDbPool dbPool);
	
	/**
	 * params has the same List<Object> type that initPreparedStatement takes next to the SQL.
	 */
	int getCount(String sql, List<Object> params, Connection conn);
	int getCount(String sql, List<Object> params, IDbPool dbPool);
	
	/**
	 * Each row is a Map<String, Object> keyed by a String name.
	 */
	List<Map<String, Object>> getList(String sql, Connection conn);
	List<Map<String, Object>> getList(String sql, IDbPool dbPool);
	
	List<Map<String, Object>> getList(String sql, List<Object> params, Connection conn);

	List<Map<String, Object>> getList(String sql, List<Object> params, IDbPool dbPool);
	
	/**
	 * Returns a single Map<String, Object>, the same type as one element of a getList result.
	 */
	Map<String, Object> getMap(String sql, Connection conn);
	Map<String, Object> getMap(String sql, IDbPool dbPool);
	
	Map<String, Object> getMap(String sql, List<Object> params, Connection conn);
	Map<String, Object> getMap(String sql, List<Object> params, IDbPool dbPool);
	
	<T> List<T> getList(String sql, List<Object> params, Connection conn, Class<T> clazz);
	<T> List<T> getList(String sql, List<Object> params, IDbPool dbPool, Class<T> clazz);

	/**
	 * Returns a two-dimensional String array, so callers get text for every cell whatever the
	 * column type.
	 */
	String[][] getArray(String sql, Connection conn);
	String[][] getArray(String sql, IDbPool dbPool);
	
	String[][] getArray(String sql, List<Object> params, Connection conn);
	String[][] getArray(String sql, List<Object> params, IDbPool dbPool);
	
	/**
	 * The BLOB readers return one InputStream or byte array here, or a String-keyed map of them
	 * below.
	 */
	InputStream getInputStreamOfBLOB(String sql, List<Object> params, Connection conn);
	InputStream getInputStreamOfBLOB(String sql, List<Object> params, IDbPool dbPool);

	byte[] getBtyeOfBLOB(String sql, List<Object> params, Connection conn);
	byte[] getBtyeOfBLOB(String sql, List<Object> params, IDbPool dbPool);
	
	/**
	 * Map variants key each stream or byte array by a String.
	 */
	Map<String, InputStream> getInputStreamMapOFBlob(String sql, List<Object> params, Connection conn);
	Map<String, InputStream> getInputStreamMapOFBlob(String sql, List<Object> params, IDbPool dbPool);
	
	Map<String, byte[]> getByteMapOfBlob(String sql, List<Object> params, Connection conn);
	Map<String, byte[]> getByteMapOfBlob(String sql, List<Object> params, IDbPool dbPool);
	
	/**
	 * The byte[] overloads below take a single binary value instead of a params list.
	 */
	int create(String sql, List<Object> params, Connection conn);
	int create(String sql, List<Object> params, IDbPool dbPool);

	int create(String sql, byte[] data, Connection conn);
	int create(String sql, byte[] data, IDbPool dbPool);

	/**
	 * paramsList holds one inner parameter list for each run of the same sql.
	 */
	int create_batch(String sql, List<List<Object>> paramsList, Connection conn);
	int create_batch(String sql, List<List<Object>> paramsList, IDbPool dbPool);
	
	/**
	 * dbType picks the query that reads back the new row's id (see getReturnIdSql); the result is a
	 * String whatever that column's type.
	 */
	String create_returnId(String sql, List<Object> params, Connection conn, String dbType);
	String create_returnId(String sql, List<Object> params, IDbPool dbPool, String dbType);
	
	String create_returnId(String sql, byte[] data, Connection conn, String dbType);
	String create_returnId(String sql, byte[] data, IDbPool dbPool, String dbType);
	
	int update(String sql, Connection conn);
	int update(String sql, IDbPool dbPool);
	
	int update(String sql, List<Object> params, Connection conn);
	int update(String sql, List<Object> params, IDbPool dbPool);
	
	int update(String sql, byte[] data, Connection conn);
	int update(String sql, byte[] data, IDbPool dbPool);
	
	int update_batch(String sql, List<List<Object>> paramsList, Connection conn);
	int update_batch(String sql, List<List<Object>> paramsList, IDbPool dbPool);
	
	int delete(String sql,  Connection conn);
	int delete(String sql,  IDbPool dbPool);
	
	int delete(String sql, List<Object> params, Connection conn);
	int delete(String sql, List<Object> params, IDbPool dbPool);
	
	int delete_batch(String sql, List<List<Object>> paramsList, Connection conn);
	int delete_batch(String sql, List<List<Object>> paramsList, IDbPool dbPool);
	
	/**
	 * The close overloads take any subset of connection, statement and result set, always in that
	 * order, so a caller picks the overload that matches what it holds.
	 */
	void close(Connection conn);
	void close(PreparedStatement preparedStatement);
	void close(Statement statement);
	void close(ResultSet resultSet);
	
	void close(Connection conn, PreparedStatement preparedStatement);
	void close(Connection conn, ResultSet resultSet);
	void close(Connection conn, PreparedStatement preparedStatement, ResultSet resultSet);
	
	void close(Connection conn, Statement statement);
	void close(Connection conn, Statement statement, ResultSet resultSet);
	
	void close(PreparedStatement preparedStatement, ResultSet resultSet);
	void rollback(Connection conn);
	
	/**
	 * Like getPageConditon and getReturnIdSql, this picks its answer by the dbType string.
	 */
	String getDefaultDateTimeFunctionName(String dbType);
	/**
	 * Builds the paging clause of a database type for a page number and page size.
	 */
	String getPageConditon(String dbType, int pageNumber, int pageSize);

	/**
	 * Finds the setter for a property name in the given array; bindValue then invokes it to set the
	 * value obj on ownerOBJ.
	 */
	Method getMethod(String name, Method[] methods);
	void bindValue(Method method, Object obj, Object ownerOBJ);
	
	/**
	 * The returned statement belongs to the caller, who releases it through one of the close
	 * overloads. A statement that fails to prepare or bind is closed and its SQLException thrown.
	 */
	PreparedStatement initPreparedStatement(Connection conn, String sql, List<Object> params) throws SQLException;

	String getReturnIdSql(String dbType);
	/**
	 * These helpers read field from a row map and return it as text. This overload also takes an
	 * explicit format pattern.
	 */
	String getFormatDateTime(Map<String, Object> row, String field, String format);
	String getFormatDateTime(Map<String, Object> row, String field);
	String getFormatDate(Map<String, Object> row, String field);
	String getFormatDateOfChinese(Map<String, Object> row, String field);
	String getFormatTime(Map<String, Object> row, String field);

	/**
	 * Returns an int computed from the row's field value rather than the raw value.
	 */
	int getAgeFromBirthday(Map<String, Object> row, String field);

	/**
	 * Returns condition text for field and value, with isEquals as the only switch.
	 */
	String getConditionByField(String field, String value, boolean isEquals);
	String getConditionByDate(String field, String startDate, String endDate);

	/**
	 * Takes and returns the same shapes that getMap and getList produce.
	 */
	Map<String, Object> beanHandler(Map<String, Object> row);
	List<Map<String, Object>> listHandler(List<Map<String, Object>> rows);
	
}
