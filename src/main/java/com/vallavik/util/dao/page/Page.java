/*
 * Loads one page of rows using two queries on one pooled connection. First a count is built from
 * the FROM text and the condition. Only when rows exist does it run the select with the
 * database-specific paging clause from DaoUtil. The rows pass through DaoUtil.listHandler into a
 * PageBean together with the count. A failure or an empty page yields the empty default PageBean,
 * and the connection is closed in every case.
 */
package com.vallavik.util.dao.page;

import com.vallavik.util.dao.IDbPool;
import com.vallavik.util.dao.impl.DaoUtil;
import com.vallavik.util.dao.page.bean.PageBean;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 列表分页
 *
 * 
 */
public class Page {
	/**
	 * 日志
	 */
	private static Logger _log = Logger.getLogger(Page.class);

	/**
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param sqlSelect  SQL查询的字段
	 * @param sqlFrom     SQL查询的表, 例如：from cj_base order by id
	 * @param sqlCondition     SQL查询的条件
	 * @param dbPool DB连接池工具
	 * @param dbType  DB类型(参考 DbConstant)
	 * @return PageBean
	 */
	public static PageBean getPage(int pageNumber, int pageSize, String sqlSelect, String sqlFrom,
			String sqlCondition, IDbPool dbPool, String dbType) {
		PageBean resultOBJ = new PageBean();
		int totalRecordCount = 0;
		Connection conn = null;
		try {
			conn = dbPool.getConnection();
			// The count reuses the same FROM and condition text as the page query, e.g. " select
			// count(1) from t where x=1".
			String totalRecordCountSQL = new StringBuffer().append(" select count(1)")
					.append(" ").append(sqlFrom).append(" ").append(sqlCondition)
					.toString();
			totalRecordCount = getTotalRecordCount(totalRecordCountSQL, conn);
			
			if (totalRecordCount > 0) {
				String sqlPageCondition = DaoUtil.getInstance().getPageConditon(
						dbType, pageNumber, pageSize);
				// An empty condition is replaced by " where 1=1" before the paging clause is
				// appended; the count query above has already run with the original text.
				sqlCondition = "".equals(sqlCondition) ? " where 1=1"
						: sqlCondition;
				String curPageRecordSQL = new StringBuffer().append(sqlSelect)
				.append(" ").append(sqlFrom)
						.append(" ").append(sqlCondition)
						.append(" ").append(sqlPageCondition)
						.toString();
				List<Map<String, Object>> curPageRecordList = getRecordList(curPageRecordSQL, conn);
				if(curPageRecordList.size()>0){
					resultOBJ = new PageBean(curPageRecordList, pageNumber, pageSize, totalRecordCount);
				}
			}
		} catch (Exception e) {
			_log.error("", e);
			// Returning here still runs the finally block, so the connection is closed after
			// errors as well.
			return resultOBJ;
		} finally {
			DaoUtil.getInstance().close(conn);
		}
		return resultOBJ;
	}

	/**
	 * 获取总记录数
	 * 
	 * @param totalRecordCountSQL
	 * @param conn
	 * @return int totalRecordCount
	 */
	private static int getTotalRecordCount(String totalRecordCountSQL,Connection conn) {
		return DaoUtil.getInstance().getCount(totalRecordCountSQL, conn);
	}

	/**
	 * 返回当前页的数据
	 * 
	 * @param curPageRecordSQL
	 * @param conn
	 * @return List<Map<String, Object>> list
	 */
	private static List<Map<String, Object>> getRecordList(String curPageRecordSQL,Connection conn) {
		List<Map<String, Object>> list = DaoUtil.getInstance().getList(curPageRecordSQL, conn);
		return DaoUtil.getInstance().listHandler(list);
	}
}
