/*
 * Returns an ITableDao for a table name. Its single method is the whole contract.
 */
package com.vallavik.util.dao;

public interface ITableDaoFactory {
	ITableDao getDao(String tableName);
}
