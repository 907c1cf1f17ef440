/*
 * Chooses a table DAO by the database type held in the shared DbBean. For "mysql" it asks the
 * DbOfMySql instance built from the default configuration file for the named table's DAO.
 */
package com.vallavik.util.dao.impl;

import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.dao.ITableDaoFactory;
import com.vallavik.util.dao.impl.bean.DbBean;
import com.vallavik.util.dao.util.DbConstant;

public class TableDaoFactory implements ITableDaoFactory {
	@Override
	public ITableDao getDao(String tableName) {
		if("mysql".equals(DbBean.getInstance().getDbType())){
			return DbOfMySql.getInstance(DbConstant.DEFAULT_CONFIG_FILE_NAME).getTableDao(tableName);
		}else if("oracle".equals(DbBean.getInstance().getDbType())){
				return null;
		}else if("sqlite".equals(DbBean.getInstance().getDbType())){
			return null;
		}else{
			return null;
		}
	}
}
