/*
 * Supplies JDBC Connections. The IDbPool overloads in IDaoUtil and ITableDao receive one of these
 * in place of a Connection.
 */
package com.vallavik.util.dao;

import java.sql.Connection;

public interface IDbPool {
	Connection getConnection();
}
