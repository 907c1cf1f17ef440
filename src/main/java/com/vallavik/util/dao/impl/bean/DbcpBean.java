/*
 * Holds connection pool settings as a mutable bean whose starting values come from the field
 * initialisers. It only stores values: nothing here opens connections, validates a setting, or
 * checks settings against each other. Every getter returns exactly what was last set.
 */
package com.vallavik.util.dao.impl.bean;

/**
 * DBCP连接池属性,默认值与commons-dbcp 1.4的BasicDataSource相同
 */
public class DbcpBean {
	/**
	 * Driver, address and credentials start as null and stay null until their setters are called.
	 */
	private String driverClassName = null;
	private String url = null;
	private String userName = null;
	private String password = null;
	/**
	 * By default new connections auto-commit and are not read-only.
	 */
	private boolean defaultAutoCommit = true;
	private boolean defaultReadOnly = false;
	/**
	 * Sizing starts at 0 initial, 8 active, 8 idle and 0 minimum idle. The bean does not enforce
	 * minIdle <= maxIdle or any other relation between these values.
	 */
	private int initialSize = 0;
	private int maxActive = 8;
	private int maxIdle = 8;
	private int minIdle = 0;
	/**
	 * -1L is a negative value rather than a real wait. timeBetweenEvictionRunsMillis and
	 * maxOpenPreparedStatements below also default to -1.
	 */
	private long maxWait = -1L;
	/**
	 * No validation query is set by default. Of the three test flags below, only testOnBorrow
	 * starts as true.
	 */
	private String validationQuery = null;
	private boolean testOnBorrow = true;
	private boolean testOnReturn = false;
	private boolean testWhileIdle = false;
	private long timeBetweenEvictionRunsMillis = -1L;
	private int numTestsPerEvictionRun = 3;
	/**
	 * 1000 ms * 60 * 30 = 1,800,000 ms, which is 30 minutes. The long literals keep the whole
	 * product in long arithmetic.
	 */
	private long minEvictableIdleTimeMillis = 1000L * 60L * 30L;
	/**
	 * Statement pooling is off by default.
	 */
	private boolean poolPreparedStatements = false;
	private int maxOpenPreparedStatements = -1;
	/**
	 * Access to the underlying connection is off by default.
	 */
	private boolean accessToUnderlyingConnectionAllowed = false;

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isDefaultAutoCommit() {
		return defaultAutoCommit;
	}

	public void setDefaultAutoCommit(boolean defaultAutoCommit) {
		this.defaultAutoCommit = defaultAutoCommit;
	}

	public boolean isDefaultReadOnly() {
		return defaultReadOnly;
	}

	public void setDefaultReadOnly(boolean defaultReadOnly) {
		this.defaultReadOnly = defaultReadOnly;
	}

	public int getInitialSize() {
		return initialSize;
	}

	public void setInitialSize(int initialSize) {
		this.initialSize = initialSize;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public int getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}

	public long getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

	public boolean isTestOnBorrow() {
		return testOnBorrow;
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public boolean isTestOnReturn() {
		return testOnReturn;
	}

	public void setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}

	public boolean isTestWhileIdle() {
		return testWhileIdle;
	}

	public void setTestWhileIdle(boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	public long getTimeBetweenEvictionRunsMillis() {
		return timeBetweenEvictionRunsMillis;
	}

	public void setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	public int getNumTestsPerEvictionRun() {
		return numTestsPerEvictionRun;
	}

	public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
		this.numTestsPerEvictionRun = numTestsPerEvictionRun;
	}

	public long getMinEvictableIdleTimeMillis() {
		return minEvictableIdleTimeMillis;
	}

	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	public boolean isPoolPreparedStatements() {
		return poolPreparedStatements;
	}

	public void setPoolPreparedStatements(boolean poolPreparedStatements) {
		this.poolPreparedStatements = poolPreparedStatements;
	}

	public int getMaxOpenPreparedStatements() {
		return maxOpenPreparedStatements;
	}

	public void setMaxOpenPreparedStatements(int maxOpenPreparedStatements) {
		this.maxOpenPreparedStatements = maxOpenPreparedStatements;
	}

	public boolean isAccessToUnderlyingConnectionAllowed() {
		return accessToUnderlyingConnectionAllowed;
	}

	public void setAccessToUnderlyingConnectionAllowed(boolean accessToUnderlyingConnectionAllowed) {
		this.accessToUnderlyingConnectionAllowed = accessToUnderlyingConnectionAllowed;
	}
}
