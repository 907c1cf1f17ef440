/*
 * Pairs an SQL string with its ordered parameter values. Both start non-null, as an empty string
 * and an empty ArrayList, and getParameterValueList returns the live list, so callers can append
 * to it directly.
 */
package com.vallavik.util.dao.impl.table.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL语句及其参数值
 */
public class SqlBean {
	private String sql = "";
	private List<Object> parameterValueList = new ArrayList<Object>();

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public List<Object> getParameterValueList() {
		return parameterValueList;
	}

	public void setParameterValueList(List<Object> parameterValueList) {
		this.parameterValueList = parameterValueList;
	}
}
