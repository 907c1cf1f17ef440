/*
 * Runs SQL over JDBC and turns the results into plain Java shapes: an int count, lists or single
 * maps keyed by column name, beans filled through their setters, trimmed string grids, and BLOB
 * bytes or streams. Nearly every operation comes in a pair. One form takes a Connection that the
 * caller owns and leaves open. The other takes an IDbPool, gets a connection from it and closes
 * that connection before returning. Every form logs null or empty SQL, binds positional parameters
 * through initPreparedStatement, and logs any SQLException, returning 0, null or an empty
 * collection instead of throwing. The batch and id-returning writes turn auto-commit off and
 * commit on their own; the remaining helpers build SQL fragments for paging, dates and filters and
 * add display fields to result maps.
 */
package com.vallavik.util.dao.impl;

import com.vallavik.util.base.collection.MapUtil;
import com.vallavik.util.base.tool.SexUtil;
import com.vallavik.util.base.type.ByteUtil;
import com.vallavik.util.base.type.DatetimeUtil;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.constant.DatetimeFormat;
import com.vallavik.util.constant.StatusConstant;
import com.vallavik.util.dao.IDaoUtil;
import com.vallavik.util.dao.IDbPool;
import com.vallavik.util.dao.util.DbConstant;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state in fields: statements, result sets and pooled connections exist only
 * inside each method and are released in its finally block.
 */
public class DaoUtil implements IDaoUtil {

	private static Logger _log = Logger.getLogger(DaoUtil.class);

	/**
	 * Stays null until the first getInstance call, which creates the object that every later call
	 * returns.
	 */
	private static DaoUtil instance = null;

	public static DaoUtil getInstance() {
		// Lazily creates the instance on first use; every later call returns that same object.
		return instance == null ? (instance = new DaoUtil()) : instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain a DaoUtil.
	 */
	private DaoUtil() {
	}

	/**
	 * Runs any statement through executeUpdate and returns the driver's update count. The
	 * connection stays open and its commit mode is untouched, so the caller's auto-commit setting
	 * decides when the change becomes permanent.
	 */
	public int execute(String sql, Connection conn) {
		int returnValue = 0;
		// Null and empty SQL are only logged and give 0. That is the same value as a failing
		// statement or an update that matches no rows, so 0 alone does not tell these cases apart.
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(sql);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				// Only the statement is closed here, because the connection belongs to the caller
				// and may be reused for more work.
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Same as execute(sql, conn), but on a connection taken from the pool, which the finally block
	 * closes whether the update succeeds or not.
	 */
	public int execute(String sql, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				// Closes the statement first and then the connection, so nothing is left open on
				// the pooled connection.
				close(conn, ps);
			}
		}
		return returnValue;
	}

	/**
	 * Reads the first column of the first row as an int, so the SQL should be a single-value query
	 * such as select count(*). Any further rows or columns are ignored.
	 */
	public int getCount(String sql, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				// An empty result leaves 0, and a SQL error also yields 0 after logging.
				if (rs.next()) {
					returnValue = rs.getInt(1);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getCount: the connection is opened and closed inside this call, so the count
	 * cannot see uncommitted changes made on another connection.
	 */
	public int getCount(String sql, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				if (rs.next()) {
					returnValue = rs.getInt(1);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Parameterised getCount. Each element of parameterValueList fills the placeholder at the
	 * matching position, starting from 1.
	 */
	public int getCount(String sql, List<Object> parameterValueList, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				// initPreparedStatement prepares and binds in one call and closes the statement
				// itself if binding throws. In that case ps stays null and close(ps, rs) has
				// nothing to release.
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				if (rs.next()) {
					returnValue = rs.getInt(1);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the parameterised getCount, with the same first-column, first-row rule and 0 on
	 * no row or error.
	 */
	public int getCount(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				if (rs.next()) {
					returnValue = rs.getInt(1);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Builds one HashMap per row, keyed by the column name from the result metadata. Rows keep the
	 * query order in the list, but a HashMap keeps no column order within a row.
	 */
	public List<Map<String, Object>> getList(String sql, Connection conn) {
		List<Map<String, Object>> returnValue = new ArrayList<Map<String, Object>>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				// Metadata and the column count are read once before the loop, because they are
				// the same for every row.
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					Map<String, Object> tempMap = new HashMap<String, Object>();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						// A lookup by name returns the first column with that name. When two
						// columns share a name, the map ends up with one entry holding the first
						// column's value.
						Object columnOBJ = rs.getObject(columnName);
						tempMap.put(columnName, columnOBJ);
					}
					// Each row gets its own new map, so callers can change one row without
					// touching the others.
					returnValue.add(tempMap);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getList(sql, conn), returning the same list of column-name maps, or an empty
	 * list on null or empty SQL or on error.
	 */
	public List<Map<String, Object>> getList(String sql, IDbPool dbPool) {
		List<Map<String, Object>> returnValue = new ArrayList<Map<String, Object>>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					Map<String, Object> tempMap = new HashMap<String, Object>();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						// Unlike the other map builders, this one reads by position. With
						// duplicate column names, the later column's value overwrites the earlier
						// one under the shared key.
						Object columnOBJ = rs.getObject(i);
						tempMap.put(columnName, columnOBJ);
					}
					returnValue.add(tempMap);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Parameterised getList on the caller's connection. A null parameterValueList binds nothing,
	 * which suits SQL without placeholders.
	 */
	public List<Map<String, Object>> getList(String sql, List<Object> parameterValueList, Connection conn) {
		List<Map<String, Object>> returnValue = new ArrayList<Map<String, Object>>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					Map<String, Object> tempMap = new HashMap<String, Object>();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						tempMap.put(columnName, columnOBJ);
					}
					returnValue.add(tempMap);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the parameterised getList. The connection lasts only for this call, and all
	 * rows are copied into maps before it closes.
	 */
	public List<Map<String, Object>> getList(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		List<Map<String, Object>> returnValue = new ArrayList<Map<String, Object>>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {

					Map<String, Object> tempMap = new HashMap<String, Object>();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						tempMap.put(columnName, columnOBJ);
					}
					returnValue.add(tempMap);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Returns the first row as a column-name map. An empty result, null or empty SQL, and an error
	 * all give an empty map, never null, so callers check isEmpty rather than null.
	 */
	public Map<String, Object> getMap(String sql, Connection conn) {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				// Only the first row is read; any further rows are ignored without a warning.
				if (rs.next()) {
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						returnValue.put(columnName, columnOBJ);
					}
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getMap, with the same first-row-only rule.
	 */
	public Map<String, Object> getMap(String sql, IDbPool dbPool) {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				if (rs.next()) {
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						returnValue.put(columnName, columnOBJ);
					}
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Parameterised getMap on the caller's connection. Values bind by position in list order.
	 */
	public Map<String, Object> getMap(String sql, List<Object> parameterValueList, Connection conn) {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				if (rs.next()) {
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						returnValue.put(columnName, columnOBJ);
					}
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the parameterised getMap. The returned map holds plain values copied out of the
	 * result set, so it stays usable after the connection closes.
	 */
	public Map<String, Object> getMap(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		Map<String, Object> returnValue = new HashMap<String, Object>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				if (rs.next()) {
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						returnValue.put(columnName, columnOBJ);
					}
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Maps each row onto a new instance of bean. The class needs an accessible no-argument
	 * constructor. Each column goes to the public setter whose name, minus set, equals the column
	 * name ignoring case; for example, column USER_ID matches setUser_Id but not setUserId,
	 * because underscores are compared too.
	 */
	public <T> List<T> getList(String sql, List<Object> parameterValueList, Connection conn, Class<T> bean) {
		List<T> returnValue = new ArrayList<T>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					// If newInstance fails, it throws InstantiationException or
					// IllegalAccessException, which ends the loop and is logged. Rows mapped
					// before the failure stay in the returned list.
					T rowOBJ = bean.newInstance();
					// getMethods lists public methods, including inherited ones. Here the list is
					// fetched again for every row.
					Method[] arrMethod = rowOBJ.getClass().getMethods();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						Method suitMethod = getMethod(columnName, arrMethod);
						// Null column values and columns without a setter are skipped, so those
						// properties keep whatever the constructor set.
						if (suitMethod != null && columnOBJ != null) {
							// Type conversion and its failures are handled inside bindValue, which
							// logs instead of throwing, so one bad column does not stop the row.
							bindValue(suitMethod, columnOBJ, rowOBJ);
						}
					}
					returnValue.add(rowOBJ);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} catch (InstantiationException e) {
				_log.error("", e);
			} catch (IllegalAccessException e) {
				_log.error("", e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the bean-mapping getList, with the same setter-matching and skip rules.
	 */
	public <T> List<T> getList(String sql, List<Object> parameterValueList, IDbPool dbPool, Class<T> bean) {
		List<T> returnValue = new ArrayList<T>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					T rowOBJ = bean.newInstance();
					Method[] arrMethod = rowOBJ.getClass().getMethods();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = rsmd.getColumnName(i);
						Object columnOBJ = rs.getObject(columnName);
						Method suitMethod = getMethod(columnName, arrMethod);
						if (suitMethod != null && columnOBJ != null) {
							bindValue(suitMethod, columnOBJ, rowOBJ);
						}
					}
					returnValue.add(rowOBJ);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} catch (InstantiationException e) {
				_log.error("", e);
			} catch (IllegalAccessException e) {
				_log.error("", e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Returns every row as a String array in column order. SQL NULL becomes the empty string and
	 * other values are trimmed, so a CHAR value padded with spaces comes back without them.
	 */
	public String[][] getArray(String sql, Connection conn) {
		// Starts as a 0-by-0 array, so the method never returns null, even on null SQL or a failed
		// query.
		String[][] returnValue = new String[0][0];
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				ArrayList<String[]> rowList = new ArrayList<String[]>();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					String[] rowArray = new String[columnCount];
					// JDBC columns are numbered from 1 while the array starts at 0, hence i + 1.
					for (int i = 0; i < columnCount; i++) {
						if (rs.getString(i + 1) == null) {
							rowArray[i] = "";
						} else {
							rowArray[i] = rs.getString(i + 1).trim();
						}
					}
					rowList.add(rowArray);
				}
				// toArray with a zero-length template allocates an array sized to the number of
				// rows; with no rows the result has length 0.
				returnValue = rowList.toArray(new String[0][0]);
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getArray, with the same NULL-to-empty and trimming rules.
	 */
	public String[][] getArray(String sql, IDbPool dbPool) {
		String[][] returnValue = new String[0][0];
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				ArrayList<String[]> rowList = new ArrayList<String[]>();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					String[] rowArray = new String[columnCount];
					for (int i = 0; i < columnCount; i++) {
						if (rs.getString(i + 1) == null) {
							rowArray[i] = "";
						} else {
							rowArray[i] = rs.getString(i + 1).trim();
						}
					}
					rowList.add(rowArray);
				}
				returnValue = rowList.toArray(new String[0][0]);
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Parameterised getArray on the caller's connection.
	 */
	public String[][] getArray(String sql, List<Object> parameterValueList, Connection conn) {
		String[][] returnValue = new String[0][0];
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ArrayList<String[]> rowList = new ArrayList<String[]>();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					String[] rowArray = new String[columnCount];
					for (int i = 0; i < columnCount; i++) {
						if (rs.getString(i + 1) == null) {
							rowArray[i] = "";
						} else {
							rowArray[i] = rs.getString(i + 1).trim();
						}
					}
					rowList.add(rowArray);
				}
				returnValue = rowList.toArray(new String[0][0]);
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the parameterised getArray.
	 */
	public String[][] getArray(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		String[][] returnValue = new String[0][0];
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				ArrayList<String[]> rowList = new ArrayList<String[]>();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				while (rs.next()) {
					String[] rowArray = new String[columnCount];
					for (int i = 0; i < columnCount; i++) {
						if (rs.getString(i + 1) == null) {
							rowArray[i] = "";
						} else {
							rowArray[i] = rs.getString(i + 1).trim();
						}
					}
					rowList.add(rowArray);
				}
				returnValue = rowList.toArray(new String[0][0]);
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Returns the first column of the first row as a stream. getBinaryStream reads the value fully
	 * into memory before the result set closes, so the stream stays readable after this method
	 * returns. No row, or a SQL error, gives null.
	 */
	public InputStream getInputStreamOfBLOB(String sql, List<Object> parameterValueList, Connection conn) {
		InputStream returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				if (rs.next()) {
					returnValue = getBinaryStream(rs, 1);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getInputStreamOfBLOB. The in-memory copy is what lets the stream outlive the
	 * connection closed in finally.
	 */
	public InputStream getInputStreamOfBLOB(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		InputStream returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				if (rs.next()) {
					returnValue = getBinaryStream(rs, 1);
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Same single value as getInputStreamOfBLOB, but returned as the byte array built by
	 * ByteUtil.inputStreamToByteArray; null when there is no row.
	 */
	public byte[] getBtyeOfBLOB(String sql, List<Object> parameterValueList, Connection conn) {
		byte[] returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				if (rs.next()) {
					returnValue = ByteUtil.inputStreamToByteArray(rs.getBinaryStream(1));
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getBtyeOfBLOB.
	 */
	public byte[] getBtyeOfBLOB(String sql, List<Object> parameterValueList, IDbPool dbPool) {

		byte[] returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				if (rs.next()) {
					returnValue = ByteUtil.inputStreamToByteArray(rs.getBinaryStream(1));
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Expects two columns: a string key in column 1 and a BLOB in column 2. Each row becomes one
	 * map entry; a repeated key keeps the later row's stream, and a null key is allowed by
	 * HashMap.
	 */
	public Map<String, InputStream> getInputStreamMapOFBlob(String sql, List<Object> parameterValueList,
			Connection conn) {
		Map<String, InputStream> returnValue = new HashMap<String, InputStream>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				while (rs.next()) {
					// Each stream is buffered by getBinaryStream before rs.next moves on, because
					// the driver's stream for a column is not meant to be read after leaving its
					// row.
					returnValue.put(rs.getString(1), getBinaryStream(rs, 2));
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getInputStreamMapOFBlob, with the same key and duplicate rules.
	 */
	public Map<String, InputStream> getInputStreamMapOFBlob(String sql, List<Object> parameterValueList,
			IDbPool dbPool) {
		Map<String, InputStream> returnValue = new HashMap<String, InputStream>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				while (rs.next()) {
					returnValue.put(rs.getString(1), getBinaryStream(rs, 2));
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Like getInputStreamMapOFBlob, but each value is the BLOB as a byte array.
	 */
	public Map<String, byte[]> getByteMapOfBlob(String sql, List<Object> parameterValueList, Connection conn) {
		Map<String, byte[]> returnValue = new HashMap<String, byte[]>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				while (rs.next()) {
					returnValue.put(rs.getString(1), ByteUtil.inputStreamToByteArray(rs.getBinaryStream(2)));
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of getByteMapOfBlob.
	 */
	public Map<String, byte[]> getByteMapOfBlob(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		Map<String, byte[]> returnValue = new HashMap<String, byte[]>();
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				ps = initPreparedStatement(conn, sql, parameterValueList);
				rs = ps.executeQuery();
				while (rs.next()) {
					returnValue.put(rs.getString(1), ByteUtil.inputStreamToByteArray(rs.getBinaryStream(2)));
				}
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Runs a parameterised insert and returns the update count; it behaves the same as update(sql,
	 * parameterValueList, conn).
	 */
	public int create(String sql, List<Object> parameterValueList, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Delegates to the Connection form, which logs its own SQL errors. The broad catch here logs
	 * anything else thrown while getting the connection or running the delegate, and returns 0 in
	 * that case.
	 */
	public int create(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			try {
				conn = dbPool.getConnection();
				returnValue = create(sql, parameterValueList, conn);
			} catch (Exception e) {
				_log.error("", e);
			} finally {
				close(conn);
			}
		}
		return returnValue;
	}

	/**
	 * Binds b as the only parameter, a binary stream on the first placeholder with length
	 * b.length. The SQL should therefore hold exactly one placeholder, and b must not be null
	 * because its length is read.
	 */
	public int create(String sql, byte[] b, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(sql);
				ps.setBinaryStream(1, new java.io.ByteArrayInputStream(b), b.length);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error("", e);
			} finally {
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the byte-array create, with the same single-placeholder rule.
	 */
	public int create(String sql, byte[] b, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setBinaryStream(1, new java.io.ByteArrayInputStream(b), b.length);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps);
			}
		}
		return returnValue;
	}

	/**
	 * Runs one statement once per parameter list, sending batches of at most
	 * DbConstant.MAX_COUNT_OF_BATCH and committing after each. It returns the number of statements
	 * executed, the sum of each executeBatch array's length, not the number of rows affected.
	 */
	public int create_batch(String sql, List<List<Object>> parameterValueListList, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			// Starts at true so the finally block has a value to restore even if getAutoCommit
			// itself throws.
			boolean autoCommit = true;
			try {

				try {
					int iCountOfBatch = 0;
					int iCountOfExecute = 0;
					// Saves the caller's auto-commit mode before turning it off, so the finally
					// block can put it back.
					autoCommit = conn.getAutoCommit();
					conn.setAutoCommit(false);
					ps = conn.prepareStatement(sql);
					for (List<Object> parameterValueList : parameterValueListList) {
						// A full batch is sent when the next list arrives, before that list is
						// bound. With a limit of N and 2N+1 lists, two batches of N run inside the
						// loop and the last single list runs after it.
						if (iCountOfBatch == DbConstant.MAX_COUNT_OF_BATCH) {
							iCountOfExecute += ps.executeBatch().length;
							conn.commit();
							// Updating returnValue after each commit means that if a later batch
							// fails, the method still reports the statements already committed.
							returnValue = iCountOfExecute;
							iCountOfBatch = 0;
						}

						// Values bind by position from 1 in list order. Parameters are not cleared
						// between lists, so every list is expected to fill every placeholder.
						int i = 1;
						for (Object value : parameterValueList) {
							ps.setObject(i++, value);
						}
						ps.addBatch();
						++iCountOfBatch;
					}
					// Sends the last partial batch. When the input list is empty, nothing runs and
					// 0 is returned.
					if (iCountOfBatch > 0) {
						iCountOfExecute += ps.executeBatch().length;
						conn.commit();
						iCountOfBatch = 0;
					}

					returnValue = iCountOfExecute;
				} catch (SQLException e) {
					// The rollback only undoes the batch still pending; batches committed earlier
					// in the loop stay in the database.
					rollback(conn);
					_log.error(sql, e);
				}

			} finally {
				close(ps);
				// Restores the saved auto-commit mode after the statement is closed, on success
				// and failure alike.
				setAutoCommit(conn, autoCommit);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of create_batch, with the same batching, commit and counting rules. It turns
	 * auto-commit off on its own pooled connection and closes that connection in finally.
	 */
	public int create_batch(String sql, List<List<Object>> parameterValueListList, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			try {
				try {
					int iCountOfBatch = 0;
					int iCountOfExecute = 0;
					conn = dbPool.getConnection();
					conn.setAutoCommit(false);
					ps = conn.prepareStatement(sql);
					for (List<Object> parameterValueList : parameterValueListList) {
						if (iCountOfBatch == DbConstant.MAX_COUNT_OF_BATCH) {
							iCountOfExecute += ps.executeBatch().length;
							conn.commit();
							returnValue = iCountOfExecute;
							iCountOfBatch = 0;
						}

						int i = 1;
						for (Object value : parameterValueList) {
							ps.setObject(i++, value);
						}
						ps.addBatch();
						++iCountOfBatch;
					}
					if (iCountOfBatch > 0) {
						iCountOfExecute += ps.executeBatch().length;
						conn.commit();
						iCountOfBatch = 0;
					}

					returnValue = iCountOfExecute;
				} catch (SQLException e) {
					rollback(conn);
					_log.error(sql, e);
				}
			} finally {
				close(conn, ps);
			}
		}
		return returnValue;
	}

	/**
	 * Inserts a row and then, in the same transaction and on the same connection, runs the last-id
	 * query from getReturnIdSql, returning its id column as a string. The result is null if the
	 * query returns no row or anything fails.
	 */
	public String create_returnId(String sql, List<Object> parameterValueList, Connection conn, String dbType) {
		String returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			boolean autoCommit = true;
			try {
				autoCommit = conn.getAutoCommit();
				// Auto-commit is off so that the insert and the id lookup commit together, and a
				// failed lookup rolls the insert back.
				conn.setAutoCommit(false);
				ps = initPreparedStatement(conn, sql, parameterValueList);
				ps.executeUpdate();
				// The insert statement is closed before ps is reused for the id query; otherwise
				// the first statement would never be closed.
				close(ps);
				ps = conn.prepareStatement(getReturnIdSql(dbType));
				rs = ps.executeQuery();
				// If the id query returns several rows, the last one wins.
				while (rs.next()) {
					returnValue = rs.getString("id");
				}
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				_log.error(sql, e);
			} finally {
				close(ps, rs);
				// The caller's original auto-commit mode is restored whether the insert committed
				// or rolled back.
				setAutoCommit(conn, autoCommit);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of create_returnId. Insert and id lookup share the one pooled connection, which is
	 * what ties the returned id to this insert.
	 */
	public String create_returnId(String sql, List<Object> parameterValueList, IDbPool dbPool, String dbType) {
		String returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				conn.setAutoCommit(false);
				ps = initPreparedStatement(conn, sql, parameterValueList);
				ps.executeUpdate();
				close(ps);
				ps = conn.prepareStatement(getReturnIdSql(dbType));
				rs = ps.executeQuery();
				while (rs.next()) {
					returnValue = rs.getString("id");
				}
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Same insert-then-fetch-id flow as the parameterised create_returnId, with b bound as a
	 * binary stream to the first placeholder; b must not be null.
	 */
	public String create_returnId(String sql, byte[] b, Connection conn, String dbType) {
		String returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			ResultSet rs = null;
			boolean autoCommit = true;
			try {
				autoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
				ps = conn.prepareStatement(sql);
				ps.setBinaryStream(1, new java.io.ByteArrayInputStream(b), b.length);
				ps.executeUpdate();
				close(ps);
				ps = conn.prepareStatement(getReturnIdSql(dbType));
				rs = ps.executeQuery();
				while (rs.next()) {
					returnValue = rs.getString("id");
				}
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				_log.error(sql, e);
			} finally {
				close(ps, rs);
				setAutoCommit(conn, autoCommit);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the byte-array create_returnId.
	 */
	public String create_returnId(String sql, byte[] b, IDbPool dbPool, String dbType) {
		String returnValue = null;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = dbPool.getConnection();
				conn.setAutoCommit(false);
				ps = conn.prepareStatement(sql);
				ps.setBinaryStream(1, new java.io.ByteArrayInputStream(b), b.length);
				ps.executeUpdate();
				close(ps);
				ps = conn.prepareStatement(getReturnIdSql(dbType));
				rs = ps.executeQuery();
				while (rs.next()) {
					returnValue = rs.getString("id");
				}
				conn.commit();
			} catch (SQLException e) {
				rollback(conn);
				_log.error(sql, e);
			} finally {
				close(conn, ps, rs);
			}
		}
		return returnValue;
	}

	/**
	 * Runs an update without parameters on the caller's connection and returns the update count,
	 * or 0 on null or empty SQL or an error.
	 */
	public int update(String sql, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(sql);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of update without parameters. It prepares the statement itself rather than
	 * delegating to the Connection form.
	 */
	public int update(String sql, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps);
			}
		}
		return returnValue;
	}

	/**
	 * Parameterised update on the caller's connection; values bind by position through
	 * initPreparedStatement.
	 */
	public int update(String sql, List<Object> parameterValueList, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Delegates to the Connection form and closes the pooled connection afterwards. The broad
	 * catch covers failures outside the delegate's own SQLException handling.
	 */
	public int update(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			try {
				conn = dbPool.getConnection();
				returnValue = update(sql, parameterValueList, conn);
			} catch (Exception e) {
				_log.error("", e);
			} finally {
				close(conn);
			}
		}
		return returnValue;
	}

	/**
	 * Updates with b as a binary stream on the first placeholder, for example when writing a BLOB
	 * column.
	 */
	public int update(String sql, byte[] b, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(sql);
				ps.setBinaryStream(1, new java.io.ByteArrayInputStream(b), b.length);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the byte-array update.
	 */
	public int update(String sql, byte[] b, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			try {
				conn = dbPool.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setBinaryStream(1, new java.io.ByteArrayInputStream(b), b.length);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(conn, ps);
			}
		}
		return returnValue;
	}

	/**
	 * Same batching as create_batch: commit after each batch of up to
	 * DbConstant.MAX_COUNT_OF_BATCH, return the summed executeBatch lengths, and restore the
	 * caller's auto-commit mode afterwards.
	 */
	public int update_batch(String sql, List<List<Object>> parameterValueListList, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			boolean autoCommit = true;
			try {
				try {
					int iCountOfBatch = 0;
					int iCountOfExecute = 0;
					autoCommit = conn.getAutoCommit();
					conn.setAutoCommit(false);
					ps = conn.prepareStatement(sql);
					for (List<Object> parameterValueList : parameterValueListList) {
						// The full-batch check runs before the current list is bound, so a batch
						// never grows past the limit.
						if (iCountOfBatch == DbConstant.MAX_COUNT_OF_BATCH) {
							iCountOfExecute += ps.executeBatch().length;
							conn.commit();
							returnValue = iCountOfExecute;
							iCountOfBatch = 0;
						}

						int i = 1;
						for (Object obj : parameterValueList) {
							ps.setObject(i++, obj);
						}
						ps.addBatch();
						++iCountOfBatch;
					}
					if (iCountOfBatch > 0) {
						iCountOfExecute += ps.executeBatch().length;
						conn.commit();
						iCountOfBatch = 0;
					}
					returnValue = iCountOfExecute;
				} catch (SQLException e) {
					// Only the pending batch is rolled back, and returnValue keeps the count of
					// batches already committed.
					rollback(conn);
					_log.error(sql, e);
				}

			} finally {
				close(ps);
				setAutoCommit(conn, autoCommit);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of update_batch, with the same per-batch commits and count.
	 */
	public int update_batch(String sql, List<List<Object>> parameterValueListList, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			try {
				try {
					int iCountOfBatch = 0;
					int iCountOfExecute = 0;
					conn = dbPool.getConnection();
					conn.setAutoCommit(false);
					ps = conn.prepareStatement(sql);
					for (List<Object> parameterValueList : parameterValueListList) {
						if (iCountOfBatch == DbConstant.MAX_COUNT_OF_BATCH) {
							iCountOfExecute += ps.executeBatch().length;
							conn.commit();
							returnValue = iCountOfExecute;
							iCountOfBatch = 0;
						}

						int i = 1;
						for (Object obj : parameterValueList) {
							ps.setObject(i++, obj);
						}
						ps.addBatch();
						++iCountOfBatch;
					}
					if (iCountOfBatch > 0) {
						iCountOfExecute += ps.executeBatch().length;
						conn.commit();
						iCountOfBatch = 0;
					}
					returnValue = iCountOfExecute;
				} catch (SQLException e) {
					rollback(conn);
					_log.error(sql, e);
				}

			} finally {
				close(conn, ps);
			}
		}
		return returnValue;
	}

	/**
	 * Runs a delete without parameters on the caller's connection and returns the number of rows
	 * removed.
	 */
	public int delete(String sql, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(sql);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Unlike the pool forms of execute and update without parameters, this one delegates to the
	 * Connection form and only manages the connection.
	 */
	public int delete(String sql, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			try {
				conn = dbPool.getConnection();
				returnValue = delete(sql, conn);
			} catch (Exception e) {
				_log.error("", e);
			} finally {
				close(conn);
			}
		}
		return returnValue;
	}

	/**
	 * Parameterised delete on the caller's connection.
	 */
	public int delete(String sql, List<Object> parameterValueList, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			try {
				ps = initPreparedStatement(conn, sql, parameterValueList);
				returnValue = ps.executeUpdate();
			} catch (SQLException e) {
				_log.error(sql, e);
			} finally {
				close(ps);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of the parameterised delete; it delegates to the Connection form and closes the
	 * connection in finally.
	 */
	public int delete(String sql, List<Object> parameterValueList, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			try {
				conn = dbPool.getConnection();
				returnValue = delete(sql, parameterValueList, conn);
			} catch (Exception e) {
				_log.error("", e);
			} finally {
				close(conn);
			}
		}
		return returnValue;
	}

	/**
	 * Same batching as create_batch for deletes: per-batch commits, summed executeBatch lengths,
	 * and restoration of the caller's auto-commit mode.
	 */
	public int delete_batch(String sql, List<List<Object>> parameterValueListList, Connection conn) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			PreparedStatement ps = null;
			boolean autoCommit = true;
			try {
				try {
					int iCountOfBatch = 0;
					int iCountOfExecute = 0;
					autoCommit = conn.getAutoCommit();
					conn.setAutoCommit(false);
					ps = conn.prepareStatement(sql);
					for (List<Object> parameterValueList : parameterValueListList) {
						// A batch is sent and committed once it holds
						// DbConstant.MAX_COUNT_OF_BATCH lists, before the next list is added.
						if (iCountOfBatch == DbConstant.MAX_COUNT_OF_BATCH) {
							iCountOfExecute += ps.executeBatch().length;
							conn.commit();
							returnValue = iCountOfExecute;
							iCountOfBatch = 0;
						}

						int i = 1;
						for (Object obj : parameterValueList) {
							ps.setObject(i++, obj);
						}
						ps.addBatch();
						++iCountOfBatch;
					}
					if (iCountOfBatch > 0) {
						iCountOfExecute += ps.executeBatch().length;
						conn.commit();
						iCountOfBatch = 0;
					}
					returnValue = iCountOfExecute;
				} catch (SQLException e) {
					rollback(conn);
					_log.error(sql, e);
				}

			} finally {
				close(ps);
				setAutoCommit(conn, autoCommit);
			}
		}
		return returnValue;
	}

	/**
	 * Pool form of delete_batch.
	 */
	public int delete_batch(String sql, List<List<Object>> parameterValueListList, IDbPool dbPool) {
		int returnValue = 0;
		if (sql == null) {
			_log.info("The sql is null!");
		} else if ("".equals(sql)) {
			_log.info("The sql is empty!");
		} else {
			Connection conn = null;
			PreparedStatement ps = null;
			try {
				try {
					int iCountOfBatch = 0;
					int iCountOfExecute = 0;
					conn = dbPool.getConnection();
					conn.setAutoCommit(false);
					ps = conn.prepareStatement(sql);
					for (List<Object> parameterValueList : parameterValueListList) {
						if (iCountOfBatch == DbConstant.MAX_COUNT_OF_BATCH) {
							iCountOfExecute += ps.executeBatch().length;
							conn.commit();
							returnValue = iCountOfExecute;
							iCountOfBatch = 0;
						}

						int i = 1;
						for (Object obj : parameterValueList) {
							ps.setObject(i++, obj);
						}
						ps.addBatch();
						++iCountOfBatch;
					}
					if (iCountOfBatch > 0) {
						iCountOfExecute += ps.executeBatch().length;
						conn.commit();
						iCountOfBatch = 0;
					}
					returnValue = iCountOfExecute;
				} catch (SQLException e) {
					rollback(conn);
					_log.error(sql, e);
				}

			} finally {
				close(conn, ps);
			}
		}
		return returnValue;
	}

	/**
	 * Skips null and already closed connections, and logs instead of throwing on failure, so it
	 * can run in finally blocks without hiding the exception that led there.
	 */
	public void close(Connection conn) {
		try {
			if (conn != null) {
				if (!conn.isClosed()) {
					conn.close();
				}
			}
		} catch (SQLException e) {
			_log.error("Close Connection object Error.", e);
		}
	}

	/**
	 * Accepts null, because callers pass statements that may never have been created.
	 */
	public void close(PreparedStatement ps) {
		try {
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
			_log.error("Close PreparedStatement object Error.", e);
		}
	}

	public void close(Statement sm) {
		try {
			if (sm != null) {
				sm.close();
			}
		} catch (SQLException e) {
			_log.error("Close Statement object Error.", e);
		}
	}

	/**
	 * Accepts null for a result set that was never opened, for example when prepare or bind
	 * failed.
	 */
	public void close(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			_log.error("Close ResultSet object Error.", e);
		}
	}

	public void close(Connection conn, PreparedStatement ps) {
		close(ps);
		close(conn);
	}

	public void close(Connection conn, ResultSet rs) {
		close(rs);
		close(conn);
	}

	/**
	 * Closes the children before their parent: the result set, then the statement, then the
	 * connection.
	 */
	public void close(Connection conn, PreparedStatement ps, ResultSet rs) {
		close(rs);
		close(ps);
		close(conn);
	}

	public void close(Connection conn, Statement sm) {
		close(sm);
		close(conn);
	}

	public void close(Connection conn, Statement sm, ResultSet rs) {
		close(rs);
		close(sm);
		close(conn);
	}

	/**
	 * Used by the Connection forms: the result set and statement are closed, while the caller's
	 * connection is left open.
	 */
	public void close(PreparedStatement ps, ResultSet rs) {
		close(rs);
		close(ps);
	}

	/**
	 * Accepts null because the pool forms may fail before a connection has been assigned.
	 */
	public void rollback(Connection conn) {
		try {
			if (conn != null) {
				conn.rollback();
			}
		} catch (SQLException e) {
			_log.error("Connection rollback Error.", e);
		}
	}

	/**
	 * 恢复连接原来的自动提交状态(批量与返回ID的方法临时关闭了它)
	 */
	private void setAutoCommit(Connection conn, boolean autoCommit) {
		// Failures are logged, not thrown, because this runs inside finally blocks.
		try {
			conn.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			_log.error("Connection setAutoCommit Error.", e);
		}
	}

	/**
	 * 取得数据库默认的日期函数名如:Mysql默认的是 now()
	 * 
	 * @return 数据库默认的日期函数名
	 */
	public String getDefaultDateTimeFunctionName(String dbType) {
		// Matching is exact after trimming and is case-sensitive, so MySQL with capitals, or an
		// unknown type, gets the empty string.
		String returnValue = "";
		dbType = dbType == null ? "" : dbType.trim();
		if (dbType.equals("sqlite")) {
			returnValue = "CURRENT_TIMESTAMP";
		} else if (dbType.equals("mysql")) {
			returnValue = "now()";
		} else if (dbType.equals("oracle")) {
			returnValue = "CURRENT_TIMESTAMP";
		} else if (dbType.equals("sqlserver")) {
			returnValue = "getDate()";
		}
		return returnValue;
	}

	/**
	 * Builds a paging fragment to append to a query. pageNumber starts at 1, and the row offset is
	 * (pageNumber - 1) * pageSize, raised to 0 if negative.
	 */
	public String getPageConditon(String dbType, int pageNumber, int pageSize) {
		String returnValue = "";
		// For example, pageNumber 3 and pageSize 10 give 20 and the fragment " limit 20, 10";
		// pageNumber 0 gives -10, which the next line raises to 0.
		int fromRowNumber = (pageNumber - 1) * pageSize;
		fromRowNumber = fromRowNumber < 0 ? 0 : fromRowNumber;
		dbType = dbType == null ? "" : dbType.trim();

		if (dbType.equals("sqlite")) {
			returnValue = " limit " + fromRowNumber + ", " + pageSize;
		} else if (dbType.equals("mysql")) {
			returnValue = " limit " + fromRowNumber + ", " + pageSize;
		} else if (dbType.equals("oracle")) {
			// The Oracle form is an extra where-condition rather than a limit, built from the
			// unraised offset; pageNumber 3 and pageSize 10 give " and ROWNUM > 20 and ROWNUM <=
			// 30".
			returnValue = " and ROWNUM > " + (pageNumber - 1) * pageSize + " and ROWNUM <= " + pageNumber * pageSize;
		} else if (dbType.equals("sqlserver")) {
			// SQL Server gets no fragment, so results for that type are not paged here.
			returnValue = "";
		}
		return returnValue;
	}

	/**
	 * 根据给定的属性名,取得可赋值的方法对象
	 * 
	 * @param propertyName
	 *            属性名
	 * @param methodArray
	 *            方法对象数组
	 * @return 方法对象
	 */
	public Method getMethod(String propertyName, Method[] methodArray) {
		// Returns the first method whose name starts with set and whose remainder equals
		// propertyName ignoring case, or null if none matches. The parameter count is not checked,
		// so with overloaded setters the first one in the array wins.
		Method resultMethod = null;
		int iLength = methodArray.length;
		for (int i = 0; i < iLength; i++) {
			String methodName = methodArray[i].getName();
			// indexOf equal to 0 is a prefix test, so setName passes while resetName does not.
			if (methodName.indexOf("set") == 0) {
				if (methodName.substring(3).equalsIgnoreCase(propertyName)) {
					resultMethod = methodArray[i];
					break;
				}
			}
		}
		return resultMethod;
	}

	/**
	 * 执行 method 方法,设置 ownerOBJ 对象的 obj 值
	 * 
	 * @param method
	 *            执行的 method 方法
	 * @param obj
	 *            待绑定的值
	 * @param ownerOBJ
	 *            方法的所属对象
	 */
	public void bindValue(Method method, Object obj, Object ownerOBJ) {
		try {
			// The conversion is chosen by the lower-cased simple name of the setter's first
			// parameter type. Long, Float, Double and Boolean lower to the same names as their
			// primitives and match too. Integer lowers to integer and matches no branch, so such
			// setters are skipped like any other unlisted type.
			String simpleName = method.getParameterTypes()[0].getSimpleName();
			if (simpleName != null) {
				simpleName = simpleName.toLowerCase();
				if (simpleName.equals("string")) {
					method.invoke(ownerOBJ, obj.toString());
				} else if (simpleName.equals("int")) {
					// Values pass through their text form, so a column value of 42 bound to an int
					// setter becomes "42" and then 42, while 42.5 throws NumberFormatException,
					// which is logged and leaves the property unset.
					method.invoke(ownerOBJ, Integer.valueOf(obj.toString()));

				} else if (simpleName.equals("long")) {
					method.invoke(ownerOBJ, Long.valueOf(obj.toString()));

				} else if (simpleName.equals("float")) {
					method.invoke(ownerOBJ, Float.valueOf(obj.toString()));

				} else if (simpleName.equals("double")) {
					method.invoke(ownerOBJ, Double.valueOf(obj.toString()));

				} else if (simpleName.equals("boolean")) {
					// Boolean.valueOf yields true only for the text true, in any case, so a
					// numeric 1 becomes false.
					method.invoke(ownerOBJ, Boolean.valueOf(obj.toString()));

				} else if (simpleName.equals("date")) {
					// Both java.util.Date and java.sql.Date lower to date. The value is cast, not
					// parsed, so it must already be a Date.
					method.invoke(ownerOBJ, (Date) obj);
				}
			}
		} catch (NumberFormatException e) {
			_log.error("", e);
		} catch (IllegalAccessException e) {
			_log.error("", e);
		} catch (IllegalArgumentException e) {
			_log.error("", e);
		} catch (InvocationTargetException e) {
			_log.error("", e);
		}
	}

	/**
	 * 预处理 SQL 语句,使用 parameterValueList 列表填充 SQL 语句参数内容
	 * 
	 * @param sql
	 *            待绑定参数的 SQL 语句
	 * @param parameterValueList
	 *            待绑定到参数内容的列表
	 * @return 已完成参数绑定的 PreparedStatement 对象
	 */
	public PreparedStatement initPreparedStatement(Connection conn, String sql, List<Object> parameterValueList)
			throws SQLException {
		// Binds each list element with setObject at positions 1, 2, 3 and so on, in list order. A
		// null list binds nothing, which suits SQL without placeholders.
		PreparedStatement resultValue = null;
		try {
			resultValue = conn.prepareStatement(sql);
			if (parameterValueList != null) {
				int i = 1;
				for (Object obj : parameterValueList) {
					resultValue.setObject(i++, obj);
				}
			}
		} catch (SQLException e) {
			// On a binding failure the half-built statement is closed before rethrowing, because
			// the caller's ps is still null and could not release it.
			close(resultValue);
			throw e;
		}
		return resultValue;
	}

	/**
	 * Matches dbType exactly without trimming, unlike the other dialect helpers; null, empty or
	 * unknown types give the empty string. Each query names its value id, which create_returnId
	 * reads by that column name.
	 */
	public String getReturnIdSql(String dbType) {
		String returnValue = "";
		if (dbType == null) {
			_log.info("The dbType is null!");
		} else if ("".equals(dbType)) {
			_log.info("The dbType is empty!");
		} else {
			if (dbType.equals("sqlite")) {
				returnValue = " select last_insert_rowid() as id";
			} else if (dbType.equals("mysql")) {
				returnValue = " select last_insert_id() as id limit 1";
			} else if (dbType.equals("oracle")) {
				returnValue = " select last_insert_id() as id";
			} else if (dbType.equals("sqlserver")) {
				returnValue = " select @@IDENTITY as id";
			}
		}
		return returnValue;
	}

	/**
	 * 在结果集关闭前把BLOB读入内存,返回的流不依赖已关闭的结果集;BLOB为null时返回null
	 */
	private InputStream getBinaryStream(ResultSet rs, int columnIndex) throws SQLException {
		byte[] b = ByteUtil.inputStreamToByteArray(rs.getBinaryStream(columnIndex));
		return (b == null) ? null : new ByteArrayInputStream(b);
	}

	/**
	 * 取字段的日期值:Date原样返回,文本(如Sqlite的日期字段)按yyyy-MM-dd HH:mm:ss或yyyy-MM-dd解析,否则为null
	 */
	private Date getDate(Map<String, Object> map, String fieldName) {
		// A stored Date, including subclasses such as java.sql.Timestamp, is returned as is.
		Object value = map.get(fieldName);
		if (value instanceof Date) {
			return (Date) value;
		}
		String text = MapUtil.getString(map, fieldName);
		// parse with a ParsePosition returns null instead of throwing when the text does not fit,
		// which is what lets the date-only pattern be tried next. A new SimpleDateFormat per call
		// avoids sharing one, since that class is not thread-safe.
		Date returnValue = new SimpleDateFormat(DatetimeFormat.DEFAULT_DATE_TIME).parse(text, new ParsePosition(0));
		// If neither pattern fits, the result is null, and the formatting helpers pass that null
		// on to DatetimeUtil.
		return (returnValue == null) ? new SimpleDateFormat(DatetimeFormat.DEFAULT_DATE).parse(text, new ParsePosition(0)) : returnValue;
	}

	/**
	 * Every formatting helper goes through getDate, so a field holding a Date and a field holding
	 * matching text give the same output.
	 */
	public String getFormatDateTime(Map<String, Object> map, String fieldName, String format) {
		Date dt = getDate(map, fieldName);
		return DatetimeUtil.datetimeToString(dt, format);
	}

	/**
	 * Formats with DatetimeFormat.DEFAULT_DATE_TIME, the same pattern getDate tries first, so the
	 * text form of a parsed value is reproduced.
	 */
	public String getFormatDateTime(Map<String, Object> map, String fieldName) {
		Date dt = getDate(map, fieldName);
		return DatetimeUtil.datetimeToString(dt, DatetimeFormat.DEFAULT_DATE_TIME);
	}

	/**
	 * Formats with DatetimeFormat.DEFAULT_DATE, dropping the time of day.
	 */
	public String getFormatDate(Map<String, Object> map, String fieldName) {
		Date dt = getDate(map, fieldName);
		return DatetimeUtil.datetimeToString(dt, DatetimeFormat.DEFAULT_DATE);
	}

	/**
	 * Formats with DatetimeFormat.YEAR_MONTH_DAY.
	 */
	public String getFormatDateOfChinese(Map<String, Object> map, String fieldName) {
		Date dt = getDate(map, fieldName);
		return DatetimeUtil.datetimeToString(dt, DatetimeFormat.YEAR_MONTH_DAY);
	}

	/**
	 * Formats with DatetimeFormat.DEFAULT_TIME, keeping only the time of day.
	 */
	public String getFormatTime(Map<String, Object> map, String fieldName) {
		Date dt = getDate(map, fieldName);
		return DatetimeUtil.datetimeToString(dt, DatetimeFormat.DEFAULT_TIME);
	}

	/**
	 * Reads the birthday through getDate and leaves the age calculation to
	 * DatetimeUtil.getAgeFromBirthday.
	 */
	public int getAgeFromBirthday(Map<String, Object> map, String fieldName) {
		Date dt = getDate(map, fieldName);
		return DatetimeUtil.getAgeFromBirthday(dt);
	}

	/**
	 * 转义 SQL 字符串字面量中的单引号
	 */
	private static String escapeSqlLiteral(String value) {
		// Doubling each quote keeps the value inside its quoted literal: O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns an and-condition for a where clause, or the empty string when the processed value is
	 * empty. The field is appended as given, so it must be a column expression chosen by the
	 * calling code.
	 */
	public String getConditionByField(String field, String value, boolean isEquals) {
		StringBuffer sb = new StringBuffer();

		// The value is escaped after StringUtil.dealString, so the quote doubling applies to the
		// final text that is inserted.
		value = escapeSqlLiteral(StringUtil.dealString(value));
		if (!"".equals(value)) {
			if (isEquals) {
				sb.append(" and ").append(field).append(" = '").append(value).append("'");
			} else {
				// The value is wrapped in % on both sides. For a field name and value O'Neil this
				// gives " and name like '%O''Neil%'"; any % or _ in the value also act as
				// wildcards.
				sb.append(" and ").append(field).append(" like '%").append(value).append("%'");
			}
		}
		return sb.toString();
	}

	/**
	 * Builds an inclusive date range. The start is widened to 00:00:00 and the end to 23:59:59, so
	 * a date-only end still covers that whole day.
	 */
	public String getConditionByDate(String field, String from, String to) {
		StringBuffer sb = new StringBuffer();

		from = escapeSqlLiteral(StringUtil.dealString(from));
		to = escapeSqlLiteral(StringUtil.dealString(to));
		// With only an end, the fragment is " and field <= 'end 23:59:59'"; with only a start, "
		// and field >= 'start 00:00:00'"; with both, the two are joined by and; with neither, the
		// result is the empty string.
		if ("".equals(from)) {
			if (!"".equals(to)) {
				to += " 23:59:59";
				sb.append(" and ").append(field).append(" <= '").append(to).append("'").toString();

			}
		} else if ("".equals(to)) {
			from += " 00:00:00";
			sb.append(" and ").append(field).append(" >= '").append(from).append("'").toString();

		} else {
			from += " 00:00:00";
			to += " 23:59:59";
			sb.append(" and ").append(field).append(" >= '").append(from).append("' and ").append(field)
					.append(" <= '").append(to).append("' ").toString();

		}
		return sb.toString();
	}

	/**
	 * Adds display fields to a row map in place and returns that same map; null or empty input is
	 * returned unchanged.
	 */
	public Map<String, Object> beanHandler(Map<String, Object> map) {
		if ((map == null) || (map.isEmpty())) {
			return map;
		}

		// For each known timestamp column, three formatted strings are added under new keys, and
		// the source key is kept.
		if (map.containsKey("create_dt")) {
			map.put("create_date_time", getFormatDateTime(map, "create_dt"));
			map.put("create_date", getFormatDate(map, "create_dt"));
			map.put("create_time", getFormatTime(map, "create_dt"));
		}
		if (map.containsKey("last_update_dt")) {
			map.put("last_update_date_time", getFormatDateTime(map, "last_update_dt"));
			map.put("last_update_date", getFormatDate(map, "last_update_dt"));
			map.put("last_update_time", getFormatTime(map, "last_update_dt"));
		}
		if (map.containsKey("last_login_dt")) {
			map.put("last_login_date_time", getFormatDateTime(map, "last_login_dt"));
			map.put("last_login_date", getFormatDate(map, "last_login_dt"));
			map.put("last_login_time", getFormatTime(map, "last_login_dt"));
		}

		if (map.containsKey("delete_dt")) {
			map.put("delete_date_time", getFormatDateTime(map, "delete_dt"));
			map.put("delete_date", getFormatDate(map, "delete_dt"));
			map.put("delete_time", getFormatTime(map, "delete_dt"));
		}
		if (map.containsKey("begin_dt")) {
			map.put("begin_date_time", getFormatDateTime(map, "begin_dt"));
			map.put("begin_date", getFormatDate(map, "begin_dt"));
			map.put("begin_time", getFormatTime(map, "begin_dt"));
		}
		if (map.containsKey("start_dt")) {
			map.put("start_date_time", getFormatDateTime(map, "start_dt"));
			map.put("start_date", getFormatDate(map, "start_dt"));
			map.put("start_time", getFormatTime(map, "start_dt"));
		}
		if (map.containsKey("end_dt")) {
			map.put("end_date_time", getFormatDateTime(map, "end_dt"));
			map.put("end_date", getFormatDate(map, "end_dt"));
			map.put("end_time", getFormatTime(map, "end_dt"));
		}
		if (map.containsKey("send_dt")) {
			map.put("send_date_time", getFormatDateTime(map, "send_dt"));
			map.put("send_date", getFormatDate(map, "send_dt"));
			map.put("send_time", getFormatTime(map, "send_dt"));
		}

		// Besides the three formatted strings, birthday also adds an Integer age.
		if (map.containsKey("birthday")) {
			map.put("birthday_date_time", getFormatDateTime(map, "birthday"));
			map.put("birthday_date", getFormatDate(map, "birthday"));
			map.put("birthday_time", getFormatTime(map, "birthday"));
			map.put("age", Integer.valueOf(getAgeFromBirthday(map, "birthday")));
		}
		if (map.containsKey("sex")) {
			// Stores the text SexUtil.getName gives for the sex value under sex_name.
			map.put("sex_name", SexUtil.getName(MapUtil.getString(map, "sex")));
		}
		if (map.containsKey("status")) {
			// The status value is used as a key in StatusConstant.getMap(), and the matching text
			// is stored under status_name.
			map.put("status_name", MapUtil.getString(StatusConstant.getMap(), MapUtil.getString(map, "status")));
		}

		return map;
	}

	/**
	 * Numbers the rows and runs beanHandler on each one, changing the maps in place; null or empty
	 * input is returned unchanged.
	 */
	public List<Map<String, Object>> listHandler(List<Map<String, Object>> list) {
		if ((list == null) || (list.isEmpty())) {
			return list;
		}
		int indexValue = 1;
		for (Map<String, Object> map : list) {
			// index_key is set before beanHandler runs, and numbering starts at 1 and follows list
			// order, so the third row gets 3.
			map.put("index_key", Integer.valueOf(indexValue++));
			beanHandler(map);
		}
		return list;
	}
}
