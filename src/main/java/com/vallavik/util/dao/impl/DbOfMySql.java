/*
 * Wraps one MySQL database described by an XML config file. The constructor reads pool settings
 * into a DbcpBean and gets the DBCP pool registered under the same file name. It then runs "show
 * tables", and "describe" on each table, to build a TableDao and a TableAction for every table.
 * Instances are cached per file name in a static map guarded by the synchronized getInstance. The
 * table map is built fresh and swapped in whole, so readers through getTableAction never see a
 * half-built map.
 */
package com.vallavik.util.dao.impl;

import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.dao.IDbOfMySql;
import com.vallavik.util.dao.IDbPool;
import com.vallavik.util.dao.ITableAction;
import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.dao.impl.bean.DbcpBean;
import com.vallavik.util.tool.config.IConfigFile;
import com.vallavik.util.tool.config.impl.XmlConfigFile;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MySQL数据库
 */
public class DbOfMySql implements IDbOfMySql {
	private static Map<String, DbOfMySql> instanceMap = new HashMap<String, DbOfMySql>(); // 描述:实例集合

	private IDbPool dbPool = null; // 描述:数据库连接池

	/**
	 * volatile, so a map assigned by createTableActionMap on one thread is visible to readers on
	 * other threads.
	 */
	private volatile Map<String, ITableAction> tableActionMap = null; // 描述:表连接集合,刷新时整体替换

	/**
	 * 方法作用描述:获取此类的实例
	 * 
	 * @param dbConfigFileName:数据库属性文件标识
	 * @return DbOfMySql
	 */
	public static synchronized DbOfMySql getInstance(String dbConfigFileName) {
		DbOfMySql resultObj = null; // 描述:返回值

		dbConfigFileName = StringUtil.dealString(dbConfigFileName);
		// A name that dealString reduces to empty returns null and caches nothing.
		if(!dbConfigFileName.equals("")) {
			if(instanceMap.containsKey(dbConfigFileName)) {
				resultObj = instanceMap.get(dbConfigFileName);
			} else {
				resultObj = new DbOfMySql(dbConfigFileName);

				instanceMap.put(dbConfigFileName, resultObj);
			}
		}

		return resultObj;
	}

	/**
	 * 方法作用描述:获取表连接集合
	 * 
	 * @return 表连接集合
	 */
	@Override
	public Map<String, ITableAction> getTableActionMap() {
		return this.tableActionMap;
	}

	/**
	 * 方法作用描述:获取表动作操作类
	 * 
	 * @param tableName 表的名称
	 * @return ITableAction
	 */
	@Override
	public ITableAction getTableAction(String tableName) {
		// Keys are the names as "show tables" returned them after dealString, so the lookup needs
		// the exact string.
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
	 * 方法作用描述:刷新动作操作对象集合
	 * 
	 * @param dbConfigFileName 配置文件名称
	 */
	@Override
	public void refresh(String dbConfigFileName) {
		// Only the table map is rebuilt; the pool and its settings stay as first created. The
		// argument is only compared with the empty string, so null also triggers a rebuild.
		if(!("".equals(dbConfigFileName))) {
			// 描述:重建Map动作集合,读取方在重建期间仍使用旧集合
			this.createTableActionMap();
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param dbConfigFileName: 配置文件名称
	 */
	private DbOfMySql(String dbConfigFileName) {
		// 描述:初始化表连接集合
		this.tableActionMap = new HashMap<String, ITableAction>();

		// 描述:创建数据库配置类的实例
		IConfigFile configFile = XmlConfigFile.getInstance(dbConfigFileName);

		// 描述:数据库连接属性Bean
		DbcpBean bean = new DbcpBean();

		bean.setDriverClassName(configFile.getString("driver", ""));
		bean.setUrl(configFile.getString("url", ""));
		bean.setUserName(configFile.getString("user", ""));
		bean.setPassword(configFile.getString("password", ""));
		// These defaults (1 initial, 5 max active, 5 max idle, 1 min idle) differ from those in
		// DBCP's own config reader. If DBCP.getInstance was already called with this file name,
		// that cached pool is reused and this bean is ignored.
		bean.setInitialSize(configFile.getInt("initial_size", 1));
		bean.setMaxActive(configFile.getInt("max_active", 5));
		bean.setMaxIdle(configFile.getInt("max_idle", 5));
		bean.setMinIdle(configFile.getInt("min_idle", 1));
		bean.setMaxWait(configFile.getInt("max_wait", -1));
		bean.setValidationQuery(configFile.getString("validation_query", ""));

		// 描述:创建数据库连接池
		this.dbPool = DBCP.getInstance(dbConfigFileName, bean);

		// 描述:创建Map动作集合
		this.createTableActionMap();
	}

	/**
	 * 方法作用描述:创建表连接集合
	 */
	private void createTableActionMap() {
		Map<String, ITableAction> actionMap = new HashMap<String, ITableAction>(); // 描述:新的表连接集合,建好后替换旧的
		String strSQL = "show tables";
		// Column 0 of each row from "show tables" holds a table name.
		String[][] tableNameArray = DaoUtil.getInstance().getArray(strSQL, this.dbPool);
		int iLength = tableNameArray.length;
		String tableName = null; // 描述:表名称
		for(int i=0; i<iLength; i++) {
			tableName = StringUtil.dealString(tableNameArray[i][0]);

			// 描述:创建表的数据访问对象
			ITableDao tableDao = this.createTableDao(tableName);

			if(tableDao != null) {
				// 描述:创建动作操作对象
				ITableAction tableAction = new TableAction(tableDao);

				actionMap.put(tableName, tableAction);
			}
		}
		// The map is assigned only after every table has been added, so concurrent readers keep
		// using the old map until this line.
		this.tableActionMap = actionMap;
	}

	/**
	 * 方法作用描述:创建表的数据访问对象
	 * 
	 * @param tableName 表名称
	 * @return ITableDao
	 */
	private ITableDao createTableDao(String tableName) {
		tableName = StringUtil.dealString(tableName);

		String strSQL = "describe "+tableName;
		List<Map<String, Object>> fieldList = DaoUtil.getInstance().getList(strSQL, this.dbPool);
		int iLength = fieldList.size();
		String primaryKey = ""; // 描述:主键
		StringBuffer fieldSB = new StringBuffer(); // 描述:字段
		String fieldName = null; // 描述:字段名
		for(int i=0; i<iLength; i++) {
			fieldName = StringUtil.dealString(fieldList.get(i).get("Field")+"");

			// In "describe" output the Key column is "PRI" for primary-key columns. With a
			// composite key the loop keeps the last such column, and a table without one gets an
			// empty primary key.
			if("PRI".equals(fieldList.get(i).get("Key"))) {
				primaryKey = fieldName;
			}

			// 描述:把字段加入字段集合
			fieldSB.append(",").append(fieldName);
		}
		String fields = StringUtil.dealString(fieldSB.toString());
		// Each field was appended with a leading comma, so columns id and name give ",id,name";
		// dropping the first character leaves "id,name".
		fields = (fields.equals("")) ? "" : fields.substring(1);

		return new TableDao(tableName, primaryKey, fields, "mysql", this.dbPool);
	}
}
