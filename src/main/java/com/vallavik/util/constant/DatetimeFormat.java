/*
 * SimpleDateFormat patterns. DEFAULT_DATE_TIME is the one DatetimeUtil uses for the current time.
 */
package com.vallavik.util.constant;

/**
 * 日期时间格式
 */
public class DatetimeFormat {
	public static final String DEFAULT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_DATE = "yyyy-MM-dd";
	public static final String DEFAULT_TIME = "HH:mm:ss";
	public static final String YEAR_MONTH_DAY = "yyyy年MM月dd日";
}
