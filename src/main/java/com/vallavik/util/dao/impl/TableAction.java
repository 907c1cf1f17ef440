/*
 * Adapts one ITableDao to the ITableAction operations. These cover listing, counting, reading,
 * deleting and existence checks by a single field or a date range, plus batch deletes. Each
 * filtered method normalises the value with dealString and builds a "where" clause, with the field
 * name written into the text and the value bound as a ? parameter. It then passes both to the
 * matching list, count, read or delete method of the DAO. An empty value means no filter for lists
 * and counts, but an empty map, false or no query for single-row reads, deletes and existence
 * checks.
 */
package com.vallavik.util.dao.impl;

import com.vallavik.util.base.CommonUtil;
import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.dao.ITableAction;
import com.vallavik.util.dao.ITableDao;
import com.vallavik.util.dao.page.Page;
import com.vallavik.util.dao.page.bean.PageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动作操作类
 */
public class TableAction implements ITableAction {
	/**
	 * Set once in the constructor; every method forwards to this DAO.
	 */
	private ITableDao _dao = null; // 描述:表的数据访问接口类的实例

	/**
	 * 构造函数
	 * 
	 * @param dao 表的数据访问接口类的实例
	 */
	public TableAction(ITableDao dao) {
		_dao = dao;
	}

	/**
	 * 方法作用描述:获取表的数据访问类的实例
	 * 
	 * @return ITableDao
	 */
	@Override
	public ITableDao getDao() {
		return _dao;
	}

	/**
	 * 方法作用描述:获取列表
	 * 
	 * @return 对象的列表
	 */
	@Override
	public List<Map<String, Object>> getList() {
		return _dao.list();
	}

	/**
	 * 方法作用描述:获取列表
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @param isEquals 是否使用等于比较
	 * @return 对象的列表
	 */
	@Override
	public List<Map<String, Object>> getListByField(String field, String value, boolean isEquals) {
		List<Map<String, Object>> resultValue = new ArrayList<Map<String, Object>>();

		value = StringUtil.dealString(value);

		// An empty value returns the whole table rather than no rows.
		if("".equals(value)) {
			resultValue = _dao.list();
		} else {
			if(isEquals) {
				String condition = "where "+field+" = ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(value);

				resultValue = _dao.listByCondition(condition, conditionValueList);
			} else {
				String condition = "where "+field+" like ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				// A non-equal match is a substring search: the value "ab" binds "%ab%" to the
				// like.
				conditionValueList.add("%"+value+"%");

				resultValue = _dao.listByCondition(condition, conditionValueList);
			}
		}

		return resultValue;
	}

	/**
	 * 方法作用描述:获取列表
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @return 对象的列表
	 */
	@Override
	public List<Map<String, Object>> getListByField(String field, String value) {
		// The two-argument form always uses an exact "=" match.
		return getListByField(field, value, true);
	}

	/**
	 * 方法作用描述:获取列表
	 * 
	 * @param field 字段名称
	 * @param from 起始日期
	 * @param to 结束日期
	 * @return 对象的列表
	 */
	@Override
	public List<Map<String, Object>> getListByDate(String field, String from, String to) {
		List<Map<String, Object>> resultValue = new ArrayList<Map<String, Object>>();

		from = StringUtil.dealString(from);
		to = StringUtil.dealString(to);

		// There are four cases, by which bounds are empty: neither gives the full list, only "to"
		// gives "<=", only "from" gives ">=", and both give a closed range.
		if("".equals(from)) {
			if("".equals(to)) {
				resultValue = _dao.list();
			} else {
				// The end bound is pushed to the last second of its day, so a day value D becomes
				// "D 23:59:59" and rows later that day still match.
				to = to+" 23:59:59";

				// 描述:查询条件
				String condition = new StringBuffer().append("where ").append(field).append(" <= ?").toString();

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(to);

				resultValue = _dao.listByCondition(condition, conditionValueList);
			}
		} else {
			if("".equals(to)) {
				from = from+" 00:00:00";

				// 描述:查询条件
				String condition = new StringBuffer().append("where ").append(field).append(" >= ?").toString();

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(from);

				resultValue = _dao.listByCondition(condition, conditionValueList);
			} else {
				// With both bounds, D1 and D2 become "D1 00:00:00" and "D2 23:59:59", so both
				// whole days are inside the range.
				from = from+" 00:00:00";

				to = to+" 23:59:59";

				// 描述:查询条件
				String condition = new StringBuffer().append("where ").append(field).append(" >= ? and ").append(field).append(" <= ?").toString();

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(from);
				conditionValueList.add(to);

				resultValue = _dao.listByCondition(condition, conditionValueList);
			}
		}

		return resultValue;
	}

	/**
	 * 方法作用描述:获取分页信息
	 * 
	 * @param pageNumber 当前的页数
	 * @param pageSize 每页多少行
	 * @param sqlSelect 筛选列
	 * @param sqlFrom 从表
	 * @param sqlCondition SQL语句中的condition条件
	 * @return PageBean
	 */
	@Override
	public PageBean getPage(int pageNumber, int pageSize, String sqlSelect, String sqlFrom, String sqlCondition) {
		// 描述:分页Bean
		return Page.getPage(pageNumber, pageSize, sqlSelect, sqlFrom, sqlCondition, _dao.getDbPool(), _dao.getDbType());
	}

	/**
	 * 方法作用描述:获取个数
	 * 
	 * @return 对象的个数
	 */
	@Override
	public int getCount() {
		return _dao.count();
	}

	/**
	 * 方法作用描述:获取个数
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @param isEquals 是否完全匹配
	 * @return 个数
	 */
	@Override
	public int getCountByField(String field, String value, boolean isEquals) {
		int resultValue = 0;

		value = StringUtil.dealString(value);

		// As in getListByField, an empty value counts every row.
		if("".equals(value)) {
			resultValue = _dao.count();
		} else {
			if(isEquals) {
				String condition = "where "+field+" = ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(value);

				resultValue = _dao.countByCondition(condition, conditionValueList);
			} else {
				String condition = "where "+field+" like ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add("%"+value+"%");

				resultValue = _dao.countByCondition(condition, conditionValueList);
			}
		}

		return resultValue;
	}

	/**
	 * 方法作用描述:获取个数
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @return 个数
	 */
	@Override
	public int getCountByField(String field, String value) {
		return getCountByField(field, value, true);
	}

	/**
	 * 方法作用描述:获取个数
	 * 
	 * @param field 字段名称
	 * @param from 起始日期
	 * @param to 结束日期
	 * @return 个数
	 */
	@Override
	public int getCountByDate(String field, String from, String to) {
		int resultValue = 0;

		from = StringUtil.dealString(from);
		to = StringUtil.dealString(to);

		// Uses the same four empty-bound cases and time suffixes as getListByDate, but counts the
		// rows instead of listing them.
		if("".equals(from)) {
			if("".equals(to)) {
				resultValue = _dao.count();
			} else {
				to = to+" 23:59:59";

				// 描述:查询条件
				String condition = new StringBuffer().append("where ").append(field).append(" <= ?").toString();

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(to);

				resultValue = _dao.countByCondition(condition, conditionValueList);
			}
		} else {
			if("".equals(to)) {
				from = from+" 00:00:00";

				// 描述:查询条件
				String condition = new StringBuffer().append("where ").append(field).append(" >= ?").toString();

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(from);

				resultValue = _dao.countByCondition(condition, conditionValueList);
			} else {
				from = from+" 00:00:00";

				to = to+" 23:59:59";

				// 描述:查询条件
				String condition = new StringBuffer().append("where ").append(field).append(" >= ? and ").append(field).append(" <= ?").toString();

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(from);
				conditionValueList.add(to);

				resultValue = _dao.countByCondition(condition, conditionValueList);
			}
		}

		return resultValue;
	}

	/**
	 * 方法作用描述:获取指定ID的对象
	 * 
	 * @param id 编号
	 * @return Map
	 */
	@Override
	public Map<String, Object> getBean(String id) {
		// Reads by id through the DAO's primary-key lookup; no dealString step is applied to the
		// id here.
		return _dao.read(id);
	}

	/**
	 * 方法作用描述:获取指定字段值的对象
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @param isEquals 是否使用等于比较
	 * @return Map
	 */
	@Override
	public Map<String, Object> getBeanByField(String field, String value, boolean isEquals) {
		// Starts as an empty map, which is what an empty value returns without querying the DAO.
		Map<String, Object> resultValue = new HashMap<String, Object>();

		value = StringUtil.dealString(value);

		if(!("".equals(value))) {
			if(isEquals) { 
				String condition = "where "+field+" = ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(value);

				resultValue = _dao.readByCondition(condition, conditionValueList);
			} else {
				String condition = "where "+field+" like ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add("%"+value+"%");

				resultValue = _dao.readByCondition(condition, conditionValueList);
			}
		}

		return resultValue;
	}

	/**
	 * 方法作用描述:获取指定字段值的对象
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @return Map
	 */
	@Override
	public Map<String, Object> getBeanByField(String field, String value) {
		return getBeanByField(field, value, true);
	}

	/**
	 * 方法作用描述:根据表的两个字段的值组成Map集合
	 * 
	 * @param strKeyFieldName 键字段名称
	 * @param strValueFieldName 值字段名称
	 * @return 根据表的两个字段的值组成Map集合
	 */
	@Override
	public Map<String, Object> getMap(String strKeyFieldName, String strValueFieldName) {
		// getList loads every row before CommonUtil.getMap pairs the two fields, so each call
		// reads the whole table.
		return CommonUtil.getMap(getList(), strKeyFieldName, strValueFieldName);
	}

	/**
	 * 方法作用描述:根据表的两个字段的值和条件组成Map集合
	 * 
	 * @param strKeyFieldName 键字段名称
	 * @param strValueFieldName 值字段名称
	 * @param field 查询字段名称
	 * @param value 查询字段值
	 * @param isEquals 是否使用等于比较
	 * @return 根据表的两个字段的值和条件组成Map集合
	 */
	@Override
	public Map<String, Object> getMapByField(String strKeyFieldName, String strValueFieldName, String field, String value, boolean isEquals) {
		// Follows the same filter rules as getListByField, so an empty value maps the whole table.
		return CommonUtil.getMap(getListByField(field, value, isEquals), strKeyFieldName, strValueFieldName);
	}

	/**
	 * 方法作用描述:根据表的两个字段的值和条件组成Map集合
	 * 
	 * @param strKeyFieldName 键字段名称
	 * @param strValueFieldName 值字段名称
	 * @param field 查询字段名称
	 * @param value 查询字段值
	 * @return 根据表的两个字段的值和条件组成Map集合
	 */
	@Override
	public Map<String, Object> getMapByField(String strKeyFieldName, String strValueFieldName, String field, String value) {
		return getMapByField(strKeyFieldName, strValueFieldName, field, value, true);
	}

	/**
	 * 方法作用描述:添加一个对象
	 * 
	 * @param map 对象
	 * @return 创建结果
	 */
	@Override
	public String add(Map<String, Object> map) {
		return _dao.create(map);
	}

	/**
	 * 方法作用描述:编辑一个对象
	 * 
	 * @param map 对象
	 * @return boolean
	 */
	@Override
	public boolean edit(Map<String, Object> map) {
		return _dao.update(map);
	}

	/**
	 * 方法作用描述:删除一个对象
	 * 
	 * @param id 编号
	 * @return boolean
	 */
	@Override
	public boolean del(String id) {
		return _dao.delete(id);
	}

	/**
	 * 方法作用描述:删除一个对象
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @param isEquals 是否使用等于比较
	 * @return boolean
	 */
	@Override
	public boolean delByField(String field, String value, boolean isEquals) {
		boolean resultValue = false;

		value = StringUtil.dealString(value);

		// An empty value deletes nothing and returns false, unlike the list methods, where it
		// means every row.
		if(!("".equals(value))) {
			if(isEquals) {
				String condition = "where "+field+" = ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add(value);

				resultValue = _dao.deleteByCondition(condition, conditionValueList);
			} else {
				String condition = "where "+field+" like ?";

				List<Object> conditionValueList = new ArrayList<Object>();
				conditionValueList.add("%"+value+"%");

				resultValue = _dao.deleteByCondition(condition, conditionValueList);
			}
		}

		return resultValue;
	}

	/**
	 * 方法作用描述:删除一个对象
	 * 
	 * @param field 字段名称
	 * @param value 字段值
	 * @return boolean
	 */
	@Override
	public boolean delByField(String field, String value) {
		return delByField(field, value, true);
	}

	/**
	 * 方法作用描述:批量删除
	 * 
	 * @param ids 以逗号分隔的ID集合
	 * @return 删除成功的对象的个数
	 */
	@Override
	public int delBatch(String ids) {
		int resultValue = 0;

		ids = StringUtil.dealString(ids);
		// "a,,b" splits into "a", "" and "b". The empty piece is skipped, and the result counts
		// only the ids whose del returned true, so at most 2 here.
		String[] idArray = ids.split(",");
		for(String id : idArray) {
			if(!("".equals(id))) {
				boolean b = del(id);

				if(b) {
					resultValue ++;
				}
			}
		}

		return resultValue;
	}

	/**
	 * 方法作用描述:批量删除
	 * 
	 * @param list 多个Map数据集合
	 * @return 删除成功的行数
	 */
	@Override
	public int delBatch(List<Map<String, Object>> list) {
		// Hands the whole list to the DAO; the count returned is whatever delete_batch reports.
		return _dao.delete_batch(list);
	}

	/**
	 * Checks for a row whose field equals the value exactly; an empty value returns false without
	 * a query.
	 */
	@Override
	public boolean isExist(String field, String value) {
		boolean bResult = false;
		
		value = StringUtil.dealString(value);
		if(!(value.equals(""))) {
			List<Object> conditionValueList = new ArrayList<Object>();
			conditionValueList.add(value);

			bResult = _dao.isExistByCondition("where "+field+" = ?", conditionValueList);
		}
		
		return bResult;
	}
}
