/*
 * Runs single-table create, read, update, delete and count operations for one table, whose name,
 * key column and comma-separated column list are given at construction. Each method asks a
 * TableSqlUtil built from those values for SQL text, logs it when debug is on, and hands it with
 * its bound values to the DaoUtil singleton. Most operations come in three forms that differ only
 * in where the connection comes from: the instance's default pool, a caller-supplied
 * java.sql.Connection, or a caller-supplied pool. Inserts and updates stamp create_dt and
 * last_update_dt when the column list contains them and the caller has not set them. Batch and
 * upsert methods loop over the single-record ones, except delete_batch, which sends every key to
 * one statement through DaoUtil.delete_batch. Setters that change the table name, key, columns or
 * database type rebuild the SQL builder so later calls use the new values.
 */
package com.vallavik.util.dao.impl;

import com.vallavik.util.base.collection.SetUtil;
import com.vallavik.util.base.type.ArrayUtil;
import com.vallavik.util.base.type.DatetimeUtil;
import com.vallavik.util.dao.IDbPool;
import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.dao.impl.table.TableSqlUtil;
import com.vallavik.util.dao.impl.table.bean.SqlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * table dao, contains <strong>single-table</strong> public SQL</br>
 * <br/>
 *
 * Example</br>
 *
 *  根据数据表何建立TableDao对象
 *  private TableDao tableDao = null; </br>
 *  tableDao = new TableDao(tableName, primaryKey, fields, dbType, dbPool);
 *
 *  对于只需要基本的CRUD的数据表建议使用TableDao对象
 *
 * </br>
 */
public class TableDao implements ITableDao{

	/**
	 * Shared by all instances and used only to write out generated SQL when debug is on.
	 */
	private static Logger _log = Logger.getLogger(TableDao.class);

	private String tableName = null;
	/**
	 * The constructor always assigns this, so the "id" default is replaced before any method can
	 * read it.
	 */
	private String primaryKey = "id";
	/**
	 * Default projection for every overload that takes no fields argument, and the source from
	 * which fieldSet is split.
	 */
	private String fields = null;
	/**
	 * In the shown code this set is consulted only to decide whether the table has create_dt and
	 * last_update_dt columns.
	 */
	private Set<String> fieldSet = null;
	/**
	 * Passed both to TableSqlUtil and to create_returnId, so SQL building and id retrieval both
	 * receive the database type.
	 */
	private String dbType = null;
	/**
	 * Pool used by overloads that take neither a Connection nor an IDbPool; swapping it needs no
	 * rebuild of sqlUtils.
	 */
	private IDbPool dbPool = null;

    /**
     * Built from tableName, fields, primaryKey and dbType; each setter of those four replaces it
     * so no query uses stale values.
     */
    private TableSqlUtil sqlUtils= null;
    /**
     * When true, each operation logs its SQL text at debug level; the bound values are not logged.
     */
    private boolean debug = false;

	/**
	 * fields must be non-null because it is split at once; entries are kept exactly as split with
	 * no trimming, so "id, create_dt" gives the entry " create_dt", which the timestamp checks
	 * would not match.
	 */
	public TableDao(String tableName, String primaryKey, String fields, String dbType, IDbPool dbPool) {

		this.tableName = tableName;
		this.primaryKey = primaryKey;
		this.fields = fields;
		fieldSet = ArrayUtil.arrayToSet(fields.split(","));
		this.dbType = dbType;
		this.dbPool = dbPool;

		// Created last, after every value it is built from has been assigned.
		sqlUtils = new TableSqlUtil(tableName, fields, primaryKey, dbType);
	}
	/**
	 *===========================================================
	 * @description public SQL
	 *============================================================
	 */

	// N -> n records
	// returnType: List<Map<String, Object>>
	public List<Map<String, Object>> listByCondition(String condition, List<Object> conditionValueList, String fields) {

		// The fields argument replaces the instance column list for this query only;
		// conditionValueList fills the placeholders in condition, in order.
		String sql = sqlUtils.getQuerySQL(condition, fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		// Raw rows from getList are passed through listHandler before being returned.
		List<Map<String, Object>> list = DaoUtil.getInstance().getList(sql, conditionValueList, dbPool);

		return DaoUtil.getInstance().listHandler(list);
	}

	/**
	 * Same steps as the pool form, but the query runs on the connection the caller passes in
	 * instead of one taken from a pool.
	 */
	public List<Map<String, Object>> listByCondition(String condition, List<Object> conditionValueList, String fields, java.sql.Connection conn) {

		String sql = sqlUtils.getQuerySQL(condition, fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		List<Map<String, Object>> list = DaoUtil.getInstance().getList(sql, conditionValueList, conn);

		return DaoUtil.getInstance().listHandler(list);
	}

	/**
	 * Uses the pool passed in, not the instance's default pool.
	 */
	public List<Map<String, Object>> listByCondition(String condition, List<Object> conditionValueList, String fields, IDbPool dbPool) {

		String sql = sqlUtils.getQuerySQL(condition, fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		List<Map<String, Object>> list = DaoUtil.getInstance().getList(sql, conditionValueList, dbPool);

		return DaoUtil.getInstance().listHandler(list);
	}

	/**
	 * Supplies the instance column list; the call lands in the default-pool form above.
	 */
	public List<Map<String, Object>> listByCondition(String condition, List<Object> conditionValueList) {
		return listByCondition(condition, conditionValueList, this.fields);
	}

	public List<Map<String, Object>> listByCondition(String condition, List<Object> conditionValueList, java.sql.Connection conn) {
		return listByCondition(condition, conditionValueList, this.fields, conn);
	}

	public List<Map<String, Object>> listByCondition(String condition, List<Object> conditionValueList, IDbPool dbPool) {
		return listByCondition(condition, conditionValueList, this.fields, dbPool);
	}

	/**
	 * Binds no values (a null list), so condition must be complete SQL text.
	 */
	public List<Map<String, Object>> listByCondition(String condition) {
		return listByCondition(condition, null, this.fields, this.dbPool);
	}

	public List<Map<String, Object>> listByCondition(String condition, java.sql.Connection conn) {
		return listByCondition(condition, null, this.fields, conn);
	}

	public List<Map<String, Object>> listByCondition(String condition, IDbPool dbPool) {
		return listByCondition(condition, null, this.fields, dbPool);
	}

	/**
	 * Null condition and null values; only the projection is chosen by the caller.
	 */
	public List<Map<String, Object>> list(String fields) {
		return listByCondition(null, null, fields);
	}

	public List<Map<String, Object>> list(String fields, java.sql.Connection conn) {
		return listByCondition(null, null, fields, conn);
	}

	public List<Map<String, Object>> list(String fields, IDbPool dbPool) {
		return listByCondition(null, null, fields, dbPool);
	}

	/**
	 * Uses both the instance column list and the default pool.
	 */
	public List<Map<String, Object>> list() {
		return listByCondition(null, null, this.fields);
	}

	public List<Map<String, Object>> list(java.sql.Connection conn) {
		return listByCondition(null, null, this.fields, conn);
	}

	public List<Map<String, Object>> list(IDbPool dbPool) {
		return listByCondition(null, null, this.fields, dbPool);
	}

	// N -> int
	// returnType: int
	public int count() {
		// Passes an empty string where the list methods pass null to mean no condition.
		String sql = sqlUtils.getQueryCountSQL("");
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		// This getCount takes no value list, so nothing is bound.
		return DaoUtil.getInstance().getCount(sql, dbPool);
	}

	public int count(java.sql.Connection conn) {
		String sql = sqlUtils.getQueryCountSQL("");
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		return DaoUtil.getInstance().getCount(sql, conn);
	}

	public int count(IDbPool dbPool) {
		String sql = sqlUtils.getQueryCountSQL("");
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		return DaoUtil.getInstance().getCount(sql, dbPool);
	}

	/**
	 * No values reach getCount here, so condition must be complete SQL text.
	 */
	public int countByCondition(String condition) {
		String sql = sqlUtils.getQueryCountSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		return DaoUtil.getInstance().getCount(sql, dbPool);
	}

	public int countByCondition(String condition, java.sql.Connection conn) {
		String sql = sqlUtils.getQueryCountSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		return DaoUtil.getInstance().getCount(sql, conn);
	}

	public int countByCondition(String condition, IDbPool dbPool) {
		String sql = sqlUtils.getQueryCountSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}
		
		return DaoUtil.getInstance().getCount(sql, dbPool);
	}

	/**
	 * Values in conditionValueList bind, in order, to the placeholders in condition.
	 */
	public int countByCondition(String condition, List<Object> conditionValueList) {
		String sql = sqlUtils.getQueryCountSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}
		
		return DaoUtil.getInstance().getCount(sql, conditionValueList, dbPool);
	}

	public int countByCondition(String condition, List<Object> conditionValueList, java.sql.Connection conn) {
		String sql = sqlUtils.getQueryCountSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}
		
		return DaoUtil.getInstance().getCount(sql, conditionValueList, conn);
	}

	public int countByCondition(String condition, List<Object> conditionValueList, IDbPool dbPool) {
		String sql = sqlUtils.getQueryCountSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}
		
		return DaoUtil.getInstance().getCount(sql, conditionValueList, dbPool);
	}

	// C -> n
	// returnType: String
	public String create(Map<String, Object> fieldMap) {

		// Stamps the column only when the table lists it and the caller has not put the key;
		// because the check is containsKey, an explicit null value is kept as given. The caller's
		// map is changed in place.
		if (!fieldMap.containsKey("create_dt") && fieldSet.contains("create_dt")) {
			fieldMap.put("create_dt", DatetimeUtil.datetimeToString());
		}

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		// SqlBean pairs the insert text with its parameter values in matching order.
		SqlBean bean = sqlUtils.getCreateSQL(fieldMap);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}

		// The returned String is whatever id create_returnId reports for the new row, with dbType
		// passed along.
		return DaoUtil.getInstance().create_returnId(bean.getSql(), bean.getParameterValueList(), dbPool, dbType);
	}

	public String create(Map<String, Object> fieldMap, java.sql.Connection conn) {

		if (!fieldMap.containsKey("create_dt") && fieldSet.contains("create_dt")) {
			fieldMap.put("create_dt", DatetimeUtil.datetimeToString());
		}

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		SqlBean bean = sqlUtils.getCreateSQL(fieldMap);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}

		return DaoUtil.getInstance().create_returnId(bean.getSql(), bean.getParameterValueList(), conn, dbType);
	}

	public String create(Map<String, Object> fieldMap, IDbPool dbPool) {

		if (!fieldMap.containsKey("create_dt") && fieldSet.contains("create_dt")) {
			fieldMap.put("create_dt", DatetimeUtil.datetimeToString());
		}

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		SqlBean bean = sqlUtils.getCreateSQL(fieldMap);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}

		return DaoUtil.getInstance().create_returnId(bean.getSql(), bean.getParameterValueList(), dbPool, dbType);
	}

	// C -> int
	// returnType: int
	public int create_batch(List<Map<String, Object>> fieldMapList) {
		// Each map goes through its own create call and statement, so each map is stamped, and the
		// returned ids are dropped.
		int returnValue = 0;

		if (fieldMapList != null) {
			for (Map<String, Object> map : fieldMapList) {
				create(map);
			}
			// The result is the list size, e.g. 3 for three maps, not a count reported by the
			// database; a null list returns 0.
			returnValue = fieldMapList.size();
		}
		return returnValue;
	}

	public int create_batch(List<Map<String, Object>> fieldMapList, java.sql.Connection conn) {
		int returnValue = 0;

		if (fieldMapList != null) {
			for (Map<String, Object> map : fieldMapList) {
				create(map, conn);
			}
			returnValue = fieldMapList.size();
		}
		return returnValue;
	}

	public int create_batch(List<Map<String, Object>> fieldMapList, IDbPool dbPool) {
		int returnValue = 0;

		if (fieldMapList != null) {
			for (Map<String, Object> map : fieldMapList) {
				create(map, dbPool);
			}
			returnValue = fieldMapList.size();
		}
		return returnValue;
	}

	// R -> 1
	// returnType: Map<String, Object>
	public Map<String, Object> readByCondition(String condition) {

		// Uses the instance column list and binds no values, so condition must be complete SQL
		// text.
		String sql = sqlUtils.getQuerySQL(condition, fields);

		if (isDebug()) {
		    _log.debug(sql);
		}

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, dbPool);

		// beanHandler post-processes the single-row map from getMap before it is returned.
		return DaoUtil.getInstance().beanHandler(map);
	}

	/**
	 * The fields argument overrides the instance column list for this read only.
	 */
	public Map<String, Object> readByCondition(String condition, List<Object> conditionValueList, String fields) {

		String sql = sqlUtils.getQuerySQL(condition, fields);

		if (isDebug()) {
		    _log.debug(sql);
		}

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, conditionValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> readByCondition(String condition, List<Object> conditionValueList, String fields, java.sql.Connection conn) {

		String sql = sqlUtils.getQuerySQL(condition, fields);

		if (isDebug()) {
		    _log.debug(sql);
		}

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, conditionValueList, conn);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> readByCondition(String condition, List<Object> conditionValueList, String fields, IDbPool dbPool) {

		String sql = sqlUtils.getQuerySQL(condition, fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, conditionValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	/**
	 * Instance column list with caller-supplied values on the default pool.
	 */
	public Map<String, Object> readByCondition(String condition, List<Object> conditionValueList) {

		String sql = sqlUtils.getQuerySQL(condition, fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, conditionValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> readByCondition(String condition, List<Object> conditionValueList, java.sql.Connection conn) {

		String sql = sqlUtils.getQuerySQL(condition, fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, conditionValueList, conn);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> readByCondition(String condition, List<Object> conditionValueList, IDbPool dbPool) {

		String sql = sqlUtils.getQuerySQL(condition, fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, conditionValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> read(Object id, String fields) {


		// Builds the key lookup, e.g. primaryKey "id" gives " where id = ?", with the leading
		// space and "where" written into the condition text.
		String sql = sqlUtils.getQuerySQL(" where " + primaryKey + " = ?", fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		// The id is the only bound value, matching the single placeholder.
		List<Object> parameterValueList = new ArrayList<Object>();

		parameterValueList.add(id);

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, parameterValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> read(Object id, String fields, java.sql.Connection conn) {

		String sql = sqlUtils.getQuerySQL(" where " + primaryKey + " = ?", fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		List<Object> parameterValueList = new ArrayList<Object>();

		parameterValueList.add(id);

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, parameterValueList, conn);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> read(Object id, String fields, IDbPool dbPool) {

		String sql = sqlUtils.getQuerySQL(" where " + primaryKey + " = ?", fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		List<Object> parameterValueList = new ArrayList<Object>();

		parameterValueList.add(id);

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, parameterValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> read(Object id) {

		String sql = sqlUtils.getQuerySQL(" where " + primaryKey + " = ?", fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		List<Object> parameterValueList = new ArrayList<Object>();

		parameterValueList.add(id);

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, parameterValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> read(Object id, java.sql.Connection conn) {

		String sql = sqlUtils.getQuerySQL(" where " + primaryKey + " = ?", fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		List<Object> parameterValueList = new ArrayList<Object>();

		parameterValueList.add(id);

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, parameterValueList, conn);

		return DaoUtil.getInstance().beanHandler(map);
	}

	public Map<String, Object> read(Object id, IDbPool dbPool) {

		String sql = sqlUtils.getQuerySQL(" where " + primaryKey + " = ?", fields);
		
		if (isDebug()) {
		    _log.debug(sql);
		}

		List<Object> parameterValueList = new ArrayList<Object>();

		parameterValueList.add(id);

		Map<String, Object> map = DaoUtil.getInstance().getMap(sql, parameterValueList, dbPool);

		return DaoUtil.getInstance().beanHandler(map);
	}

	// U -> 1
	// returnType: boolean
	/*
	 * cautious:
	 * if method returns false, it may be that no record to update
	 * or fields are the same
	 * 
	 * 注意:
	 * 方法返回false的情况:
	 * 1. 没有记录能更新
	 * 2. field 与 数据库里的字段值相同
	 */
	public boolean updateByCondition(Map<String, Object> fieldMap, String condition, List<Object> conditionValueList) {

		// Updates stamp only last_update_dt; create_dt is never filled here.
		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		// The SET part comes from fieldMap, and condition is added as given.
		SqlBean bean = sqlUtils.getUpdateSQL(fieldMap, condition);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}

		// The bean's list holds the SET values first and the condition values are appended after
		// them, matching placeholder order, e.g. SET a=?, b=? WHERE c=? binds [a, b, c]. The
		// append changes the bean's own list.
		List<Object> parameterValueList = bean.getParameterValueList();

		if (conditionValueList != null) {
			parameterValueList.addAll(conditionValueList);
		}

		int i = DaoUtil.getInstance().update(bean.getSql(), parameterValueList, dbPool);
		// Any positive update count gives true.
		return i > 0 ? true : false;
	}

	public boolean updateByCondition(Map<String, Object> fieldMap, String condition, List<Object> conditionValueList, java.sql.Connection conn) {

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		SqlBean bean = sqlUtils.getUpdateSQL(fieldMap, condition);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}

		List<Object> parameterValueList = bean.getParameterValueList();

		if (conditionValueList != null) {
			parameterValueList.addAll(conditionValueList);
		}

		int i = DaoUtil.getInstance().update(bean.getSql(), parameterValueList, conn);
		return i > 0 ? true : false;
	}

	public boolean updateByCondition(Map<String, Object> fieldMap, String condition, List<Object> conditionValueList, IDbPool dbPool) {

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		SqlBean bean = sqlUtils.getUpdateSQL(fieldMap, condition);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}

		List<Object> parameterValueList = bean.getParameterValueList();

		if (conditionValueList != null) {
			parameterValueList.addAll(conditionValueList);
		}

		int i = DaoUtil.getInstance().update(bean.getSql(), parameterValueList, dbPool);
		return i > 0 ? true : false;
	}

	public boolean update(Map<String, Object> fieldMap) {

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		// This form builds a key-based update, so fieldMap should carry the primaryKey value.
		SqlBean bean = sqlUtils.getUpdateSQL(fieldMap);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}
		// An empty SQL string is reported as success without any database call; the map has
		// already been stamped by then.
		if ("".equals(bean.getSql())) {
			return true;
		}

		List<Object> parameterValueList = bean.getParameterValueList();
		// The key value is appended last to bind the WHERE placeholder after all SET values; a map
		// without the key binds null.
		parameterValueList.add(fieldMap.get(primaryKey));

		int i = DaoUtil.getInstance().update(bean.getSql(), parameterValueList, dbPool);
		return i > 0 ? true : false;
	}

	public boolean update(Map<String, Object> fieldMap, java.sql.Connection conn) {

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		SqlBean bean = sqlUtils.getUpdateSQL(fieldMap);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}
		if ("".equals(bean.getSql())) {
			return true;
		}

		List<Object> parameterValueList = bean.getParameterValueList();
		parameterValueList.add(fieldMap.get(primaryKey));

		int i = DaoUtil.getInstance().update(bean.getSql(), parameterValueList, conn);
		return i > 0 ? true : false;
	}

	public boolean update(Map<String, Object> fieldMap, IDbPool dbPool) {

		if (!fieldMap.containsKey("last_update_dt") && fieldSet.contains("last_update_dt")) {
			fieldMap.put("last_update_dt", DatetimeUtil.datetimeToString());
		}

		SqlBean bean = sqlUtils.getUpdateSQL(fieldMap);
		
		if (isDebug()) {
		    _log.debug(bean.getSql());
		}
		if ("".equals(bean.getSql())) {
			return true;
		}

		List<Object> parameterValueList = bean.getParameterValueList();
		parameterValueList.add(fieldMap.get(primaryKey));

		int i = DaoUtil.getInstance().update(bean.getSql(), parameterValueList, dbPool);
		return i > 0 ? true : false;
	}

	// U -> n
	// returnType: int
	public int update_batch(List<Map<String, Object>> mapList) {
		int returnValue = 0;

		if (mapList != null) {
			for (Map<String, Object> map : mapList) {
				// Each map is updated by its own call, and the boolean results are dropped.
				update(map);
			}
			// Returns the list size, not the number of rows changed; a null list returns 0.
			returnValue = mapList.size();
		}
		return returnValue;
	}

	public int update_batch(List<Map<String, Object>> mapList, java.sql.Connection conn) {
		int returnValue = 0;

		if (mapList != null) {
			for (Map<String, Object> map : mapList) {
				update(map, conn);
			}
			returnValue = mapList.size();
		}
		return returnValue;
	}

	public int update_batch(List<Map<String, Object>> mapList, IDbPool dbPool) {
		int returnValue = 0;

		if (mapList != null) {
			for (Map<String, Object> map : mapList) {
				update(map, dbPool);
			}
			returnValue = mapList.size();
		}
		return returnValue;
	}

	// D -> n
	// returnType: boolean
	/*
	 * cautious:
	 * delete methods return false
	 * it may be that no record to delete
	 * or other
	 * 
	 * 注意
	 * delete方法返回false时:
	 * 可能的原因
	 * 1.没有可删除的记录 
	 * 2.其它原因
	 */
	public boolean deleteByCondition(String condition) {

		// Condition is used as given with no values bound.
		String sql = sqlUtils.getDeleteSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		int i = DaoUtil.getInstance().delete(sql, dbPool);
		return i > 0 ? true : false;
	}

	public boolean deleteByCondition(String condition, java.sql.Connection conn) {

		String sql = sqlUtils.getDeleteSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		int i = DaoUtil.getInstance().delete(sql, conn);
		return i > 0 ? true : false;
	}

	public boolean deleteByCondition(String condition, IDbPool dbPool) {

		String sql = sqlUtils.getDeleteSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		int i = DaoUtil.getInstance().delete(sql, dbPool);
		return i > 0 ? true : false;
	}

	public boolean deleteByCondition(String condition, List<Object> conditionValueList) {

		String sql = sqlUtils.getDeleteSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		// Values in conditionValueList bind, in order, to the placeholders in condition.
		int i = DaoUtil.getInstance().delete(sql, conditionValueList, dbPool);
		return i > 0 ? true : false;
	}

	public boolean deleteByCondition(String condition, List<Object> conditionValueList, java.sql.Connection conn) {

		String sql = sqlUtils.getDeleteSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		int i = DaoUtil.getInstance().delete(sql, conditionValueList, conn);
		return i > 0 ? true : false;
	}

	public boolean deleteByCondition(String condition, List<Object> conditionValueList, IDbPool dbPool) {

		String sql = sqlUtils.getDeleteSQL(condition);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		int i = DaoUtil.getInstance().delete(sql, conditionValueList, dbPool);
		return i > 0 ? true : false;
	}

	public boolean delete(Map<String, Object> map) {

		// The whole map goes to getDeleteSQL, but only its key value is bound below.
		String sql = sqlUtils.getDeleteSQL(map);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		List<Object> parameterValueList = new ArrayList<Object>();
		// An absent key binds null.
		parameterValueList.add(map.get(primaryKey));

		int i = DaoUtil.getInstance().delete(sql, parameterValueList, dbPool);
		return i > 0 ? true : false;
	}

	public boolean delete(Map<String, Object> map, java.sql.Connection conn) {

		String sql = sqlUtils.getDeleteSQL(map);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		List<Object> parameterValueList = new ArrayList<Object>();
		parameterValueList.add(map.get(primaryKey));

		int i = DaoUtil.getInstance().delete(sql, parameterValueList, conn);
		return i > 0 ? true : false;
	}

	public boolean delete(Map<String, Object> map, IDbPool dbPool) {

		String sql = sqlUtils.getDeleteSQL(map);
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		List<Object> parameterValueList = new ArrayList<Object>();
		parameterValueList.add(map.get(primaryKey));

		int i = DaoUtil.getInstance().delete(sql, parameterValueList, dbPool);
		return i > 0 ? true : false;
	}

	public boolean delete(String id) {

		// The no-argument form gives the key-based delete, and id is its only bound value.
		String sql = sqlUtils.getDeleteSQL();
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		List<Object> parameterValueList = new ArrayList<Object>();
		parameterValueList.add(id);

		int i = DaoUtil.getInstance().delete(sql, parameterValueList, dbPool);
		return i > 0 ? true : false;
	}

	public boolean delete(String id, java.sql.Connection conn) {

		String sql = sqlUtils.getDeleteSQL();
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		List<Object> parameterValueList = new ArrayList<Object>();
		parameterValueList.add(id);

		int i = DaoUtil.getInstance().delete(sql, parameterValueList, conn);
		return i > 0 ? true : false;
	}

	public boolean delete(String id, IDbPool dbPool) {

		String sql = sqlUtils.getDeleteSQL();
		
		if (isDebug()) {
		    _log.debug(sql);
		}


		List<Object> parameterValueList = new ArrayList<Object>();
		parameterValueList.add(id);

		int i = DaoUtil.getInstance().delete(sql, parameterValueList, dbPool);
		return i > 0 ? true : false;
	}

	// D -> n
	// returnType: int
	public int delete_batch(List<Map<String, Object>> list) {
		int returnValue = 0;

	        // Builds one single-element parameter list per map, in list order, e.g. keys 4 and 9
	        // give [[4], [9]]; list must be non-null because it is iterated directly.
	        List<List<Object>> parameterValueListList = new ArrayList<List<Object>>();
		for (Map<String, Object> map : list) {
                    List<Object> parameterValueList = new ArrayList<Object>();
		    parameterValueList.add(map.get(primaryKey));
		    parameterValueListList.add(parameterValueList);
		}

		// An empty list returns 0 without building SQL or calling the database.
		if (list.size() > 0) {
		    String sql = sqlUtils.getDeleteSQL();
		    
		    if (isDebug()) {
                    _log.debug(sql);
        		}
		    
        		// Here the count is what DaoUtil.delete_batch returns, not the list size.
        		returnValue = DaoUtil.getInstance().delete_batch(sql, parameterValueListList, dbPool);
		}

		return returnValue;
	}

	public int delete_batch(List<Map<String, Object>> list, java.sql.Connection conn) {
		int returnValue = 0;

        	List<List<Object>> parameterValueListList = new ArrayList<List<Object>>();
		for (Map<String, Object> map : list) {
            	    List<Object> parameterValueList = new ArrayList<Object>();
            	    parameterValueList.add(map.get(primaryKey));
            	    parameterValueListList.add(parameterValueList);
		}

		if (list.size() > 0) {
        		String sql = sqlUtils.getDeleteSQL();
        		
        		if (isDebug()) {
                    _log.debug(sql);
        		}
        		   
        		returnValue = DaoUtil.getInstance().delete_batch(sql, parameterValueListList, conn);
		}

		return returnValue;
	}

	public int delete_batch(List<Map<String, Object>> list, IDbPool dbPool) {
		int returnValue = 0;

	        List<List<Object>> parameterValueListList = new ArrayList<List<Object>>();
		for (Map<String, Object> map : list) {
                    List<Object> parameterValueList = new ArrayList<Object>();
		    parameterValueList.add(map.get(primaryKey));
		    parameterValueListList.add(parameterValueList);
		}

		if (list.size() > 0) {
		    String sql = sqlUtils.getDeleteSQL();
		    
		    if (isDebug()) {
                    _log.debug(sql);
       		}
		    
        		returnValue = DaoUtil.getInstance().delete_batch(sql, parameterValueListList, dbPool);
		}

		return returnValue;
	}

    /**
     * 如果主键不为空,则update, 反之则create
     * 
     *
     * @param map
     */
    public void create_or_update(Map<String, Object> map) {

        // An absent key and a key mapped to null both lead to create; any non-null value leads to
        // update. Neither create's id nor update's boolean is passed back.
        Object id = map.get(primaryKey);

        if (id == null) {
            create(map);
        } else {
            update(map);
        }
    }

    /**
     * 如果主键不为空,则update, 反之则create
     * 
     *
     * @param map
     */
    public void create_or_update(Map<String, Object> map, java.sql.Connection conn) {

        Object id = map.get(primaryKey);

        if (id == null) {
            create(map, conn);
        } else {
            update(map, conn);
        }
    }

    /**
     * 如果主键不为空,则update, 反之则create
     * 
     *
     * @param map
     */
    public void create_or_update(Map<String, Object> map, IDbPool dbPool) {

        Object id = map.get(primaryKey);

        if (id == null) {
            create(map, dbPool);
        } else {
            update(map, dbPool);
        }
    }

	/**
	 * True when the count is positive; no values are bound, so condition must be complete SQL
	 * text.
	 */
	public boolean isExistByCondition(String condition) {
		return (countByCondition(condition, dbPool) > 0) ? true : false;
	}

	public boolean isExistByCondition(String condition, java.sql.Connection conn) {
		return (countByCondition(condition, conn) > 0) ? true : false;
	}

	public boolean isExistByCondition(String condition, IDbPool dbPool) {
		return (countByCondition(condition, dbPool) > 0) ? true : false;
	}

	/**
	 * Same test with values bound to the placeholders in condition.
	 */
	public boolean isExistByCondition(String condition, List<Object> conditionValueList) {
		return (countByCondition(condition, conditionValueList, dbPool) > 0) ? true : false;
	}

	public boolean isExistByCondition(String condition, List<Object> conditionValueList, java.sql.Connection conn) {
		return (countByCondition(condition, conditionValueList, conn) > 0) ? true : false;
	}

	public boolean isExistByCondition(String condition, List<Object> conditionValueList, IDbPool dbPool) {
		return (countByCondition(condition, conditionValueList, dbPool) > 0) ? true : false;
	}
    public String getFields() {
        return fields;
    }
    public void setFields(String fields) {
        this.fields = fields;
        // Keeps fieldSet and the SQL builder in step with fields, e.g. "id,name" gives {id, name}.
        this.fieldSet = ArrayUtil.arrayToSet(fields.split(","));
        sqlUtils = new TableSqlUtil(tableName, fields, primaryKey, dbType);
    }

    /**
     * Returns the stored set itself; changing it alters the timestamp checks but not fields or
     * sqlUtils.
     */
    public Set<String> getFieldSet() {
            return fieldSet;
    }
    public void setFieldSet(Set<String> fieldSet) {
            this.fieldSet = fieldSet;
            // The set is stored by reference and fields is rebuilt by joining it with commas, then
            // sqlUtils is rebuilt from that string.
            this.fields = SetUtil.setToString(fieldSet, ",");
            sqlUtils = new TableSqlUtil(tableName, fields, primaryKey, dbType);
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
        // Key-based read, update and delete use the new key from now on, both in the SQL and when
        // taking the key value from maps.
        sqlUtils = new TableSqlUtil(tableName, fields, primaryKey, dbType);
    }
    public String getTableName() {
        return tableName;
    }
    public void setTableName(String tableName) {
        this.tableName = tableName;
        sqlUtils = new TableSqlUtil(tableName, fields, primaryKey, dbType);
    }
    public String getDbType() {
        return dbType;
    }
    public void setDbType(String dbType) {
        this.dbType = dbType;
        // Rebuilt so SQL generation uses the new type; create_returnId reads the field directly.
        sqlUtils = new TableSqlUtil(tableName, fields, primaryKey, dbType);
    }
    public IDbPool getDbPool() {
        return dbPool;
    }
    public void setDbPool(IDbPool dbPool) {
        // Affects only overloads that take no Connection or pool of their own.
        this.dbPool = dbPool;
    }
    public boolean isDebug() {
        return debug;
    }
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

}
