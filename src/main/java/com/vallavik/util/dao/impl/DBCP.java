/*
 * Keeps one commons-dbcp BasicDataSource per key and hands out its connections. A static map,
 * guarded by the synchronized getInstance methods, caches instances by either a config file name
 * or a caller's flag, and both overloads share that map. Each instance takes its settings from a
 * DbcpBean, which is either filled from an XML config file or passed in by the caller.
 * setupDataSource builds the data source once and starts a daemon thread that logs active and idle
 * counts every minute until shutdown closes the pool.
 */
package com.vallavik.util.dao.impl;

import com.vallavik.util.base.CommonUtil;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.dao.IDbPool;
import com.vallavik.util.dao.impl.bean.DbcpBean;
import com.vallavik.util.tool.config.IConfigFile;
import com.vallavik.util.tool.config.impl.XmlConfigFile;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

/**
 * DBCP连接池
 */
public class DBCP implements IDbPool {
	private static Logger _log = Logger.getLogger(DBCP.class); // 描述:日志

	/**
	 * Shared by both getInstance overloads, so a config file name and a flag with the same text
	 * return the same instance, whichever call created it first.
	 */
	private static Map<String, DBCP> _instanceMap = new HashMap<String, DBCP>(); // 描述:实例集合

	private BasicDataSource _ds = null; // 描述:数据源

	private DbcpBean _bean = null; // 描述:数据库信息

	/**
	 * Borrows a connection from the pool and sets its auto-commit to the bean's value. A
	 * SQLException is logged and not rethrown. If borrowing fails the result is null, but if only
	 * setAutoCommit fails the connection already borrowed is still returned.
	 */
	@Override
	public Connection getConnection() {
		Connection conn = null;
		try {
			conn = _ds.getConnection();
			conn.setAutoCommit(_bean.isDefaultAutoCommit());
		} catch (SQLException e) {
			_log.error("", e);
		}

		return conn;
	}

	/**
	 * 方法作用描述:获取此类的实例
	 *
	 * @param strConfigFileName
	 *            配置文件名称
	 * @return DBCP
	 */
	public static synchronized DBCP getInstance(String strConfigFileName) {
		DBCP resultObj = null; // 描述:返回值

		strConfigFileName = StringUtil.dealString(strConfigFileName);
		// A name that dealString reduces to the empty string returns null. So does a file for
		// which XmlConfigFile.getInstance returns null, and that failure is not cached, so a later
		// call tries the file again.
		if (!strConfigFileName.equals("")) {
			if (_instanceMap.containsKey(strConfigFileName)) {
				resultObj = _instanceMap.get(strConfigFileName);
			} else {
				IConfigFile configFile = XmlConfigFile.getInstance(strConfigFileName);
				if (configFile != null) {
					resultObj = new DBCP(configFile);
					_instanceMap.put(strConfigFileName, resultObj);
				}
			}
		}

		return resultObj;
	}

	/**
	 * 方法作用描述:获取此类的实例
	 *
	 * @param strFlag
	 *            数据库连接属性标识
	 * @param bean
	 *            数据库连接属性Bean
	 * @return DBCP
	 */
	public static synchronized DBCP getInstance(String strFlag, DbcpBean bean) {
		DBCP resultObj = null; // 描述:返回值

		strFlag = StringUtil.dealString(strFlag);
		if (!strFlag.equals("")) {
			// When the flag is already cached, the given bean is ignored, so new settings for an
			// existing flag never reach its pool.
			if (_instanceMap.containsKey(strFlag)) {
				resultObj = _instanceMap.get(strFlag);
			} else {
				resultObj = new DBCP(bean);

				_instanceMap.put(strFlag, resultObj);
			}
		}

		return resultObj;
	}

	/**
	 * 方法作用描述:关闭数据库连接池
	 *
	 * @throws SQLException
	 */
	public void shutdown() throws SQLException {
		// 描述:关闭数据库连接池
		_ds.close();
	}

	/**
	 * 构造函数
	 *
	 * @param bean
	 *            Bean
	 */
	private DBCP(DbcpBean bean) {
		// 描述:初始化Bean
		this._bean = bean;

		setBean(_bean);
		setupDataSource(_bean);

		_log.info(_bean.toString());
	}

	/**
	 * 构造函数
	 *
	 * @param configFile
	 *            配置文件
	 */
	private DBCP(IConfigFile configFile) {
		// 描述:获取数据库连接信息
		setConfig(configFile);

		// setConfig must run first, because setupDataSource reads the _bean that setConfig
		// creates.
		setupDataSource(_bean);
	}

	/**
	 * 方法作用描述:设置数据库连接信息
	 *
	 * @param bean
	 *            数据库连接信息Bean
	 */
	private void setBean(DbcpBean bean) {
		_bean = bean;
	}

	/**
	 * 方法作用描述:获取数据库连接信息
	 *
	 * @param configFile
	 *            配置文件
	 */
	private void setConfig(IConfigFile configFile) {
		// 描述:创建数据库连接信息Bean
		_bean = new DbcpBean();

		_bean.setDriverClassName(configFile.getString("driver", ""));
		_bean.setUrl(configFile.getString("url", ""));
		_bean.setUserName(configFile.getString("user", ""));
		_bean.setPassword(configFile.getString("password", ""));
		// When a key is missing, these pool-size defaults apply: 5 initial, 20 max active, 20 max
		// idle and 5 min idle. A max_wait of -1 makes commons-dbcp wait with no time limit for a
		// free connection.
		_bean.setInitialSize(configFile.getInt("initial_size", 5));
		_bean.setMaxActive(configFile.getInt("max_active", 20));
		_bean.setMaxIdle(configFile.getInt("max_idle", 20));
		_bean.setMinIdle(configFile.getInt("min_idle", 5));
		_bean.setMaxWait(configFile.getInt("max_wait", -1));
		_bean.setValidationQuery(configFile.getString("validation_query"));

		_log.info(_bean.toString());
	}

	/**
	 * 方法作用描述:Initialize the Connection Pool Data Source
	 *
	 * @param bean
	 *            数据库连接属性Bean
	 */
	private void setupDataSource(DbcpBean bean) {
		// The null check means the data source and its monitor thread are created only once per
		// instance. Bean settings that the config-file path never sets, such as test-on-borrow or
		// eviction timing, are copied as whatever the DbcpBean holds.
		if (_ds == null) {
			_ds = new BasicDataSource();
			_ds.setDriverClassName(bean.getDriverClassName());
			_ds.setUrl(bean.getUrl());
			_ds.setUsername(bean.getUserName());
			_ds.setPassword(bean.getPassword());
			_ds.setDefaultAutoCommit(bean.isDefaultAutoCommit());
			_ds.setDefaultReadOnly(bean.isDefaultReadOnly());
			_ds.setInitialSize(bean.getInitialSize());
			_ds.setMaxActive(bean.getMaxActive());
			_ds.setMaxIdle(bean.getMaxIdle());
			_ds.setMinIdle(bean.getMinIdle());
			_ds.setMaxWait(bean.getMaxWait());
			_ds.setValidationQuery(bean.getValidationQuery());
			_ds.setTestOnBorrow(bean.isTestOnBorrow());
			_ds.setTestOnReturn(bean.isTestOnReturn());
			_ds.setTestWhileIdle(bean.isTestWhileIdle());
			_ds.setTimeBetweenEvictionRunsMillis(bean.getTimeBetweenEvictionRunsMillis());
			_ds.setNumTestsPerEvictionRun(bean.getNumTestsPerEvictionRun());
			_ds.setMinEvictableIdleTimeMillis(bean.getMinEvictableIdleTimeMillis());
			_ds.setPoolPreparedStatements(bean.isPoolPreparedStatements());
			_ds.setMaxOpenPreparedStatements(bean.getMaxOpenPreparedStatements());
			_ds.setAccessToUnderlyingConnectionAllowed(bean.isAccessToUnderlyingConnectionAllowed());

			// 守护线程,不阻止进程退出;连接池关闭后结束
			Thread monitorThread = new Thread(new ThreadMonitor());
			monitorThread.setDaemon(true);
			monitorThread.start();
		}
	}

	/**
	 * 方法作用描述:监测DataSource的活动连接数和空闲连接数
	 *
	 * @throws SQLException
	 */
	private void printDataSourceStatus() throws SQLException {
		// The null guard lets the monitor call this without failing if _ds is not set.
		if (_ds != null) {
			_log.info("Active connection: " + _ds.getNumActive());
			_log.info("Idle connection: " + _ds.getNumIdle());
		}
	}

	/**
	 * 方法作用描述:重写对象的字符串表现形式
	 *
	 * @return 返回值:对象的字符串表现形式
	 */
	@Override
	public String toString() {
		// 描述:返回值
		String returnValue = _bean.toString();

		return returnValue;
	}

	/**
	 * 监控连接池状态的内部类
	 */
	class ThreadMonitor implements Runnable {
		/**
		 * 方法作用描述:监测DataSource的活动连接数和空闲连接数
		 */
		private void monitor() {
			try {
				// Errors are logged here so that one failed status read does not end the monitor
				// loop.
				printDataSourceStatus();
			} catch (SQLException sqlex) {
				_log.error("", sqlex);
			}
		}

		/**
		 * 方法作用描述:线程所要运行的方法,每分钟输出一次连接池状态,直到连接池关闭
		 */
		@Override
		public void run() {
			// ThreadMonitor is an inner class, so it reads the enclosing instance's _ds. The
			// closed check runs only between one-minute sleeps, so the thread can outlive shutdown
			// by up to a minute.
			while (!_ds.isClosed()) {
				monitor();

				CommonUtil.threadSleep(60000L);
			}
		}
	}
}
