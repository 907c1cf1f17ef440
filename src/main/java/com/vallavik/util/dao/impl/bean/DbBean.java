/*
 * Holds one process-wide database type string, which TableDaoFactory reads on every lookup. The
 * single instance is created on the first getInstance call, and the type stays null until
 * setDbType runs.
 */
package com.vallavik.util.dao.impl.bean;

import org.apache.log4j.Logger;

public class DbBean {
	static Logger log = Logger.getLogger(DbBean.class);
	private static DbBean instance = null;
	/**
	 * 数据库类型：mysql oracle sqlite
	 */
	private String dbType =null; 

	public static DbBean getInstance(){
		if (instance == null) {
			instance = new DbBean();
		}
		return instance;
	}

	private DbBean() {
		
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}	
}
