/*
 * Gives the same per-table lookups as the MySQL interface, without the action map. refresh takes a
 * database file path.
 */
package com.vallavik.util.dao;

import java.sql.Connection;

public interface IDbOfSqlite {
	ITableAction getTableAction(String tableName);
	ITableDao getTableDao(String tableName);
	IDbPool getDbPool();
	Connection getConnection();
	void refresh(String dbFilePathName);
}
