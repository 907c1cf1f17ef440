/*
 * Formats dates with SimpleDateFormat patterns and computes age in whole years, both in the JVM
 * default time zone.
 */
package com.vallavik.util.base.type;

import com.vallavik.util.constant.DatetimeFormat;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DatetimeUtil {

	/**
	 * 方法作用描述:当前时间,格式为yyyy-MM-dd HH:mm:ss
	 * 
	 * @return 当前时间字符串
	 */
	public static String datetimeToString() {
		return datetimeToString(new Date(), DatetimeFormat.DEFAULT_DATE_TIME);
	}

	/**
	 * 方法作用描述:按格式把日期转成字符串
	 * 
	 * @param date 日期,为null时返回""
	 * @param format 格式
	 * @return 日期字符串
	 */
	public static String datetimeToString(Date date, String format) {
		// Each call builds its own SimpleDateFormat, so no formatter instance is shared between
		// threads.
		return (date == null) ? "" : new SimpleDateFormat(format).format(date);
	}

	/**
	 * 方法作用描述:根据生日计算到今天的周岁
	 * 
	 * @param birthday 生日,为null时返回0
	 * @return 周岁
	 */
	public static int getAgeFromBirthday(Date birthday) {
		if (birthday == null) {
			return 0;
		}
		// The instant is turned into a calendar date in the default zone before comparing, so the
		// time of day of birth plays no part.
		LocalDate birthDate = Instant.ofEpochMilli(birthday.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
		// Period.between counts completed years only: on the day before a birthday the age is
		// still one less, and it goes up on the birthday itself.
		return Period.between(birthDate, LocalDate.now()).getYears();
	}
}
