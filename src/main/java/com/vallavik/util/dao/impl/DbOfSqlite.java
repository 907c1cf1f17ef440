/*
 * Wraps one SQLite database file. Each file path gets a DBCP pool keyed by that path, with the
 * driver and JDBC URL built from the path and "select 1" as the validation query. sqlite_master is
 * then read to build a TableDao and a TableAction for every table. Column names and the primary
 * key are recovered by parsing each table's stored CREATE statement. Instances are cached per path
 * in a static map guarded by the synchronized getInstance, and the table map is built fresh and
 * swapped in whole.
 */
package com.vallavik.util.dao.impl;

import com.vallavik.util.base.collection.MapUtil;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.dao.IDbOfSqlite;
import com.vallavik.util.dao.IDbPool;
import com.vallavik.util.dao.ITableAction;
import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.dao.impl.bean.DbcpBean;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sqlite数据库
 */
public class DbOfSqlite implements IDbOfSqlite {
	private static Map<String, IDbOfSqlite> instanceMap = new HashMap<String, IDbOfSqlite>(); // 描述:实例集合

	private IDbPool dbPool = null; // 描述:数据库连接池

	/**
	 * volatile, so a map assigned by createTableActionMap on one thread is visible to readers on
	 * other threads.
	 */
	private volatile Map<String, ITableAction> tableActionMap = null; // 描述:表连接集合,刷新时整体替换

	/**
	 * 方法作用描述:获取此类的实例
	 * 
	 * @param dbFilePathName 数据库文件路径名称
	 * @return IDbOfSqlite
	 */
	public static synchronized IDbOfSqlite getInstance(String dbFilePathName) {
		IDbOfSqlite resultObj = null; // 描述:返回值

		dbFilePathName = StringUtil.dealString(dbFilePathName);
		// A path that dealString reduces to empty returns null and caches nothing.
		if(!dbFilePathName.equals("")) {
			if(instanceMap.containsKey(dbFilePathName)) {
				resultObj = instanceMap.get(dbFilePathName);
			} else {
				resultObj = new DbOfSqlite(dbFilePathName);

				instanceMap.put(dbFilePathName, resultObj);
			}
		}

		return resultObj;
	}

	/**
	 * 方法作用描述:获取表动作操作类
	 * 
	 * @param tableName 表的名称
	 * @return ITableAction
	 */
	@Override
	public ITableAction getTableAction(String tableName) {
		// Keys are lower-cased table names, so a mixed-case name finds nothing here.
		return this.tableActionMap.get(tableName);
	}

	/**
	 * 方法作用描述:获取表的数据访问对象
	 * 
	 * @param tableName 表的名称
	 * @return ITableDao
	 */
	@Override
	public ITableDao getTableDao(String tableName) {
		ITableAction action = this.getTableAction(tableName);

		return (action == null) ? null : action.getDao();
	}

	/**
	 * 方法作用描述:获取数据库连接池
	 * 
	 * @return IDbPool
	 */
	@Override
	public IDbPool getDbPool() {
		return this.dbPool;
	}

	/**
	 * 方法作用描述:获取数据库连接
	 * 
	 * @return 数据库连接
	 */
	@Override
	public Connection getConnection() {
		return this.dbPool.getConnection();
	}

	/**
	 * 方法作用描述:刷新数据库连接池和动作操作对象集合
	 * 
	 * @param dbFilePathName 文件路径名称
	 */
	@Override
	public void refresh(String dbFilePathName) {
		// Points this object at the pool for the given path and rebuilds the tables from it. DBCP
		// caches pools by path, so a path seen before returns its existing pool and this bean is
		// ignored; only a new path creates a pool.
		if(!dbFilePathName.equals("")) {
			// 描述:数据库连接属性Bean
			DbcpBean bean = new DbcpBean();
			bean.setDriverClassName("org.sqlite.JDBC");
			bean.setUrl("jdbc:sqlite:"+dbFilePathName);
			bean.setValidationQuery("select 1");

			// 描述:创建数据库连接池
			this.dbPool = DBCP.getInstance(dbFilePathName, bean);

			// 描述:创建Map动作集合
			this.createTableActionMap();
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param dbFilePathName 数据库文件路径名称
	 */
	private DbOfSqlite(String dbFilePathName) {
		// 描述:初始化表连接集合
		this.tableActionMap = new HashMap<String, ITableAction>();

		// 描述:数据库连接属性Bean
		DbcpBean bean = new DbcpBean();
		bean.setDriverClassName("org.sqlite.JDBC");
		bean.setUrl("jdbc:sqlite:"+dbFilePathName);
		bean.setValidationQuery("select 1");

		// 描述:创建数据库连接池
		this.dbPool = DBCP.getInstance(dbFilePathName, bean);

		// 描述:创建Map动作集合
		this.createTableActionMap();
	}

	/**
	 * 方法作用描述:创建表连接集合
	 */
	private void createTableActionMap() {
		Map<String, ITableAction> actionMap = new HashMap<String, ITableAction>(); // 描述:新的表连接集合,建好后替换旧的
		// The "table" parameter keeps only table rows, leaving out the index, view and trigger
		// rows that sqlite_master also lists.
		String strSQL = "select * from sqlite_master where type = ?";
		List<Map<String, Object>> tableList = DaoUtil.getInstance().getList(strSQL, Collections.<Object>singletonList("table"), this.dbPool);
		int iSize = tableList.size();
		String tableName = ""; // 描述:表名称
		String createSql = ""; // 描述:创建表的SQL语句
		for(int i=0; i<iSize; i++) {
			tableName = MapUtil.getString(tableList.get(i), "name").toLowerCase();
			// sqlite_sequence is the table SQLite keeps for AUTOINCREMENT counters, so it gets no
			// DAO.
			if(!(tableName.equals("sqlite_sequence"))) {
				createSql = MapUtil.getString(tableList.get(i), "sql");

				// 描述:创建表的数据访问对象
				ITableDao tableDao = this.createTableDao(createSql);

				if(tableDao != null) {
					// 描述:创建动作操作对象
					ITableAction tableAction = new TableAction(tableDao);

					// This key comes from the "name" column, while the TableDao's own name comes
					// from parsing the CREATE statement; both are lower-cased.
					actionMap.put(tableName, tableAction);
				}
			}
		}
		this.tableActionMap = actionMap;
	}

	/**
	 * 方法作用描述:根据建表语句创建表的数据访问对象
	 * 
	 * @param createSql 创建表的SQL语句
	 * @return TableDao
	 */
	private TableDao createTableDao(String createSql) {
		TableDao resultDao = null;

		createSql = StringUtil.dealString(createSql);
		// Example: "CREATE TABLE [user] (id integer primary key autoincrement, name text)" gives
		// the head "CREATE TABLE [user] ". Its third space-separated word, "[user]", loses its
		// brackets below and becomes "user".
		String strTableHead = createSql.substring(0, createSql.indexOf("("));
		String[] tableHeadArray = strTableHead.split(" ");
		// A head with fewer than three words, or a name that ends up empty, returns null, and
		// createTableActionMap then skips that table.
		if(tableHeadArray.length >= 3) {
			// 描述:表名称
			String tableName = StringUtil.dealString(tableHeadArray[2]).toLowerCase();
			tableName = (tableName.startsWith("[")) ? tableName.substring(1) : tableName;
			tableName = (tableName.endsWith("]")) ? tableName.substring(0, tableName.length()-1) : tableName;

			if(!(tableName.equals(""))) {
				String primaryKey = ""; // 描述:主键
				StringBuffer fieldSB = new StringBuffer(); // 描述:字段
				// The text between the first "(" and the last ")" is split on commas. In the
				// example this yields "id integer primary key autoincrement" and " name text".
				String strFieldList = createSql.substring(createSql.indexOf("(")+1, createSql.lastIndexOf(")"));
				String[] fieldArray = strFieldList.split(",");
				int iLength = fieldArray.length;
				String strField = null; // 描述:字段集合内的字段
				// 描述:字段名
				String fieldName = null;
				// 描述:字段类型
				String fieldType = null;
				for(int i=0; i<iLength; i++) {
					strField = StringUtil.dealString(fieldArray[i].toLowerCase());
					if(!(strField.equals(""))) {
						// 描述:拆分单个字段成字段名和字段类型
						String[] fieldPartArray = strField.split(" ");
						// An entry counts as a column only if it has at least a name and a second
						// space-separated word.
						if(fieldPartArray.length >= 2) {
							fieldName = StringUtil.dealString(fieldPartArray[0]);
							fieldName = (fieldName.startsWith("[")) ? fieldName.substring(1) : fieldName;
							fieldName = (fieldName.endsWith("]")) ? fieldName.substring(0, fieldName.length()-1) : fieldName;

							fieldType = StringUtil.dealString(fieldPartArray[1]);
							fieldType = (fieldType.indexOf("(") > -1) ? fieldType.substring(0, fieldType.indexOf("(")) : fieldType;
							fieldType = fieldType.toLowerCase();

							// Only a column declared "primary key autoincrement" becomes the
							// primary key. In the example that is "id", and the fields end as
							// "id,name".
							if(strField.indexOf("primary key autoincrement") > -1) {
								primaryKey = StringUtil.dealString(fieldPartArray[0]).toLowerCase();

								primaryKey = (primaryKey.startsWith("[")) ? primaryKey.substring(1) : primaryKey;
								primaryKey = (primaryKey.endsWith("]")) ? primaryKey.substring(0, primaryKey.length()-1) : primaryKey;
							}

							// 描述:把字段加入字段集合
							fieldSB.append(",").append(fieldName);
						}
					}
				}
				String fields = StringUtil.dealString(fieldSB.toString());
				fields = (fields.equals("")) ? "" : fields.substring(1);

				// 描述:创建表的数据库访问对象
				resultDao = new TableDao(tableName, primaryKey, fields, "sqlite", this.dbPool);
			}
		}

		return resultDao;
	}
}
