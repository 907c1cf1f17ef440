/*
 * Builds SQL text for one table: plain strings for select, count and delete, and SqlBean pairs of
 * SQL plus ordered parameter values for insert and update. The constructor fixes the table name,
 * the primary key and the set of allowed columns. Every map-based builder drops keys outside that
 * set, so a map may carry extra entries. Placeholders and their values are appended in the same
 * loop, which keeps them aligned.
 */
package com.vallavik.util.dao.impl.table;

import com.vallavik.util.base.type.ArrayUtil;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.dao.impl.table.bean.SqlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 提供常用的SQL语句
 * 
 */
public class TableSqlUtil {
	private static Logger _log = Logger.getLogger(TableSqlUtil.class);
	private String tableName = null;
	private String primaryKey = "id";
	private String fields = null;
	private Set<String> fieldSet = null;
    private String dbType = null;
	/**
	 * @param tableName
	 * @param fields
	 * @param primaryKey
	 * @param dbType
	 */
	public TableSqlUtil(String tableName, String fields, String primaryKey,String dbType){
		this.tableName = tableName;
		this.fields = fields;
		// fields must not be null, since split is called on it directly; the allowed set is built
		// from its comma-separated pieces.
		this.fieldSet= ArrayUtil.arrayToSet(fields.split(","));
		this.primaryKey = primaryKey;
		this.dbType = dbType;
	}
	/*------------------------------------------------------------------------------------------------*/
	/**
	 * 根据条件返回查询SQL语句
	 * 
	 * @param condition
	 * @param fields
	 * @return String querySQL
	 */
	public String getQuerySQL(String condition, String fields) {
		String returnValue="";
		fields = StringUtil.dealString(fields);
		// An empty fields string after dealString means no columns were asked for, so this logs
		// and returns the empty string instead of SQL.
		if(fields.equals("")){
			_log.error("It is not found selected fields!");
		}else{
			condition = StringUtil.dealString(condition);
			// The condition follows a single space and must carry its own where or order by text;
			// e.g. "id, name" and "where id > 3" on table t give "select id, name from t where id
			// > 3".
			returnValue = new StringBuffer().append("select ")
					.append(fields).append(" from ").append(tableName).append(" ")
					.append(condition).toString();
		}
		return returnValue;
	}
	/**
	 * 根据条件返回统计SQL语句
	 * 
	 * @param condition
	 * @return String countSQL
	 */
	public String getQueryCountSQL(String condition) {
		condition = StringUtil.dealString(condition);
		// Counts by the primary key column, e.g. "select count(id) from t where ...".
		String returnValue = new StringBuffer().append("select count(")
				.append(primaryKey).append(") from ").append(tableName)
				.append(" ").append(condition)
				.toString();
		return returnValue;
	}
	/*-----------------------CURD---------------------------------------------------------------------*/
	/**
	 * 根据输入的使用了表字段作为key的Map插入记录
	 * 
	 * @param map
	 * @return SqlBean createSqlBean
	 */
	public SqlBean getCreateSQL(Map<String, Object> map) {
		SqlBean returnValue = new SqlBean();
		// A null or empty map yields a SqlBean whose sql and parameter list were never set.
		if (map == null || map.isEmpty()) {
			_log.error("The map is null or empty!");
		} else {
			List<Object> parameterValueList = new ArrayList<Object>();
			StringBuffer fieldSB = new StringBuffer();
			StringBuffer valueSB = new StringBuffer();
			int i = 0;
			for (String key : map.keySet()) {
				if (fieldSet.contains(key)) {
					// i only records that a column was already written, so only the first column
					// gets no leading comma; it never goes past 1.
					if (i == 0) {
						fieldSB.append(key);
						valueSB.append("?");
						i++;
					} else {
						fieldSB.append(", " + key);
						valueSB.append(", ?");
					}
					// Values follow the map's key order, the same order as the placeholders; e.g.
					// keys name, age, foo with fields id,name,age give "(name, age) values (?, ?)"
					// and [name's value, age's value].
					parameterValueList.add(map.get(key));
				}
			}
			String sql = new StringBuffer().append("insert into ")
					.append(tableName).append(" (").append(fieldSB.toString())
					.append(") values (").append(valueSB.toString()).append(")")
					.toString();
			returnValue.setSql(sql);
			returnValue.setParameterValueList(parameterValueList);
		}
		return returnValue;
	}
	/**
	 * 根据条件来更新记录
	 * 
	 * @param map
	 * @param condition
	 * @return SqlBean updateSqlBean
	 */
	public SqlBean getUpdateSQL(Map<String, Object> map, String condition) {
		SqlBean returnValue = new SqlBean();
		if (map == null || map.isEmpty()) {
			_log.error("The map is null or empty!");
		} else {
			List<Object> parameterValueList = new ArrayList<Object>();
			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (String field : map.keySet()) {
				// The primary key is never put in the SET list and unknown keys are skipped, so
				// the list may end up empty.
				if (field.equals(primaryKey)||!fieldSet.contains(field)) {
					continue;
				}
				if (i == 0) {
					sb.append(" ").append(field).append(" = ?");
					i++;
				} else {
					sb.append(", ").append(field).append(" = ?");
				}
				// The list holds only SET values, so any ? in the condition needs its value added
				// after these.
				parameterValueList.add(map.get(field));
			}
			condition = StringUtil.dealString(condition);
			String sql = "";
			// With no condition, the statement has no WHERE and applies to every row.
			if ("".equals(condition)) {
				sql = new StringBuffer().append("update ").append(tableName)
						.append(" set ").append(sb.toString()).toString();
			} else {
				sql = new StringBuffer().append("update ").append(tableName)
						.append(" set ").append(sb.toString()).append(" ")
						.append(condition)
						.toString();
			}
			returnValue.setSql(sql);
			returnValue.setParameterValueList(parameterValueList);
		}
		return returnValue;
	}
	
	/**
	 * 根据map中的字段来更新数据库记录
	 * 
	 * @param map
	 * @return SqlBean updateSqlBean
	 */
	public SqlBean getUpdateSQL(Map<String, Object> map) {
		SqlBean returnValue = new SqlBean();
		if (map == null || map.isEmpty()) {
			_log.error("The map is null or empty!");
		} else {
			List<Object> parameterValueList = new ArrayList<Object>();
			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (String field : map.keySet()) {
				if (field.equals(primaryKey)||!fieldSet.contains(field)) {
					continue;
				}
				if (i == 0) {
					sb.append(" ").append(field).append(" = ?");
					i++;
				} else {
					sb.append(", ").append(field).append(" = ?");
				}
				parameterValueList.add(map.get(field));
			}
			// If every key was skipped there is nothing to set, so the SQL is the empty string
			// while the empty parameter list is still stored.
			String fields = StringUtil.dealString(sb.toString());
			if ("".equals(fields)) {
				returnValue.setSql("");
			} else {
				// The closing "where key = ?" gets no value from this method; it must follow the
				// SET values, e.g. "update t set  name = ? where id = ?" with only [name's value]
				// in the list.
				String sql = new StringBuffer().append("update ")
						.append(tableName).append(" set ")
						.append(sb.toString()).append(" where ")
						.append(primaryKey).append(" = ?")
						.toString();
				returnValue.setSql(sql);
			}
			returnValue.setParameterValueList(parameterValueList);
		}
		return returnValue;
	}
	
	/**
	 * 依据条件来删除表记录
	 * 
	 * @param condition
	 * @return String deleteSQL
	 */
	public String getDeleteSQL(String condition) {
		// Unlike the other builders, the condition is not passed through dealString and must
		// include its own where clause.
		String returnValue = new StringBuffer().append(" delete from ")
				.append(tableName).append(" ").append(condition).toString();
		return returnValue;
	}
	/**
	 * 传入Map，按主键删除记录
	 * @param map
	 * @return String deleteSQL
	 */
	public String getDeleteSQL(Map<String, Object> map) {
		String returnValue = new StringBuffer().append(" delete from ")
				.append(tableName).append(" where ").append(primaryKey).append(" = ?")
				.toString();
		return returnValue;
	}
	/**
	 * 按主键删除记录
	 * @return String deleteSQL
	 */
	public String getDeleteSQL() {
		// Expects exactly one parameter, the primary key value.
		String returnValue = new StringBuffer().append(" delete from ")
				.append(tableName).append(" where ").append(primaryKey).append(" = ?")
				.toString();
		return returnValue;
	}
	public String getDbType() {
		return dbType;
	}
	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	public String getFields() {
		return fields;
	}
	public void setFields(String fields) {
		this.fields = fields;
	}
	public Set<String> getFieldSet() {
		return fieldSet;
	}
	public void setFieldSet(Set<String> fieldSet) {
		this.fieldSet = fieldSet;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
