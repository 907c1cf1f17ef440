/*
 * Hands out ITableAction and ITableDao objects by table name, along with an IDbPool and a
 * Connection. refresh takes a configuration file name.
 */
package com.vallavik.util.dao;

import java.sql.Connection;
import java.util.Map;

public interface IDbOfMySql {
	Map<String, ITableAction> getTableActionMap();
	ITableAction getTableAction(String tableName);
	ITableDao getTableDao(String tableName);
	IDbPool getDbPool();
	Connection getConnection();
	void refresh(String dbConfigFileName);
}
