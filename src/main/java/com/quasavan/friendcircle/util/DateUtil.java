/*
 * Formats the current time and seconds-based timestamps into display strings, mostly relative
 * labels such as hours ago, yesterday or a shortened date. The relative formatters first render
 * the timestamp as a "yyyy-MM-dd HH:mm:ss" string. Each comparison helper then re-parses that
 * string with the per-thread formatter from getDateFormat and compares its calendar fields against
 * the current clock. All results depend on the device's default time zone and on the moment of the
 * call. The month-boundary helpers get the current year and month from getCurrYear and
 * getCurrMonth.
 */
package com.quasavan.friendcircle.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类
 *
 */
public class DateUtil {
	/**
	 * Returns the local current time as a 14-digit string, year through seconds with no
	 * separators, and creates a new formatter on every call.
	 */
	public static String getTimeStamp() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");// 获取当前系统时间
		return dateFormat.format(date);
	}

	/**
	 * 得到月的最后一天
	 *
	 * @return 当月最后一天的日期
	 */
	public static int getLastDayOfMonth() {
		// Builds a calendar for the current month and takes its actual maximum day, which is 28 to
		// 31. It then formats that day as "dd" and parses it back, so a 30-day month yields 30.
		Calendar ca = Calendar.getInstance();
		// 设置年份
		ca.set(Calendar.YEAR, getCurrYear());
		// 设置月份
		ca.set(Calendar.MONTH, getCurrMonth() - 1);
		// 获取某月最大天数
		int lastDay = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
		ca.set(Calendar.DAY_OF_MONTH, lastDay);

		// 格式化成日期为lastDay的格式
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return Integer.parseInt(sdf.format(ca.getTime()));
	}

	/**
	 * 得到月的第一天
	 *
	 * @return 1
	 */
	public static int getFirstDayOfMonth() {
		// Uses the same round trip as getLastDayOfMonth but takes the actual minimum, which the
		// javadoc gives as 1.
		Calendar ca = Calendar.getInstance();
		// 设置年份
		ca.set(Calendar.YEAR, getCurrYear());
		// 设置月份
		ca.set(Calendar.MONTH, getCurrMonth() - 1);
		// 获取某月第1天
		int firstDay = ca.getActualMinimum(Calendar.DAY_OF_MONTH);
		ca.set(Calendar.DAY_OF_MONTH, firstDay);
		// 格式化成日期为firstDay的格式
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return Integer.parseInt(sdf.format(ca.getTime()));
	}

	/**
	 * 判断是否为月的最后一天的最后一分钟
	 *
	 * @return true/false
	 */
	public static boolean isLastDayAndLastMin() {
		Calendar ca = Calendar.getInstance();
		int currDay = ca.get(Calendar.DATE);
		int currHour = ca.get(Calendar.HOUR_OF_DAY);
		int currMin = ca.get(Calendar.MINUTE);
		// True only during the minute 23:59 on the day that getLastDayOfMonth reports, for example
		// 23:59 on day 30 of a 30-day month.
		if (currMin == 59 && currHour == 23 && currDay == getLastDayOfMonth()) {
			// 月的最后一天，最后一分钟
			return true;
		}
		return false;
	}

	/**
	 * 获取当前的年份
	 *
	 * @return 当前年份
	 */
	public static int getCurrYear() {
		Calendar a = Calendar.getInstance();
		int currYear = a.get(Calendar.YEAR);
		return currYear;
	}

	/**
	 * 获取当前的月份
	 *
	 * @return 当前月份（1-12）
	 */
	public static int getCurrMonth() {
		Calendar a = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		int currYear = a.get(Calendar.MONTH);
		return currYear + 1;
	}

	/**
	 * 格式化日期格式 yyyy-MM-dd
	 *
	 * @param timestamp
	 *            时间戳（秒）
	 * @return
	 */
	public static String formatDate(int timestamp) {
		// The long literal makes the seconds-to-milliseconds multiplication happen in long, so
		// large second counts do not overflow int.
		Date date = new java.util.Date(timestamp * 1000L);
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 格式化日期 如下：
	 *
	 * 评论时间显示规则：
	 *
	 * 今天以内，按照相对时间来计算，与当前时间的差，比如3小时前，3分钟前，刚刚等
	 *
	 * 昨天则提示：昨天 11:30，今年内则提示：02-12 10:23，不是今年则提示：2014-12-30 10:23
	 *
	 * @return
	 */
	public static String formatDisplayDate(int timestamp) throws ParseException {
		Date d = new java.util.Date(timestamp * 1000L);
		// Rendered to text because isToday, isYesterday, isYear and the diff helpers take a string
		// and re-parse it with getDateFormat.
		String formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(d);
		String result;
		if (isToday(formatDate)) {
			// Example: with now at 15:10, a post at 13:50 today gives diffHour 2, so "2小时前". A
			// post at 14:50 gives diffHour 1 and falls to minutes, 1*60 + (10 - 50) = 20, so
			// "20分钟前". A total of 1 or less gives "刚刚".
			if (diffHour(formatDate) > 1) {
				result = String.valueOf(diffHour(formatDate));
				result += "小时前";
			} else if (diffHour(formatDate) * 60 + diffMinute(formatDate) > 1) {
				result = String.valueOf(diffHour(formatDate) * 60 + diffMinute(formatDate));
				result += "分钟前";
			} else {

				result = "刚刚";
			}

		} else {
			if (isYesterday(formatDate)) {
				// 昨天
				SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
				result = sdf.format(d);
			} else {
				if (isYear(formatDate)) {
					// 今年，日期中不显示年份
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
					result = sdf.format(d);
				} else {
					// 不是今年，日期中插入年份
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					result = sdf.format(d);
				}
			}
		}
		return result;
	}

	/**
	 * Classifies the day like formatDisplayDate but shows the date only. Today and yesterday
	 * become words, and other dates drop the year when it matches the current one.
	 */
	public static String formatStudyDate(int timestamp) throws ParseException {
		Date d = new java.util.Date(timestamp * 1000L);
		String formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(d);
		String result;
		if (isToday(formatDate)) {

			result = "今天";
		} else {
			if (isYesterday(formatDate)) {
				result = "昨天";
			} else {
				if (isYear(formatDate)) {
					// 今年，日期中不显示年份
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					result = sdf.format(d);
				} else {
					// 不是今年，日期中插入年份
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					result = sdf.format(d);
				}
			}
		}
		return result;
	}

	/**
	 * 判断是否同一年
	 * @param oldDate
	 * @return
	 * @throws ParseException
	 */
	public static boolean isYear(String oldDate) throws ParseException {
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(System.currentTimeMillis()));
		Calendar cur = Calendar.getInstance();
		// Parses with the per-thread formatter, so a string that does not match yyyy-MM-dd
		// HH:mm:ss throws ParseException to the caller.
		cur.setTime(getDateFormat().parse(oldDate));
		return cur.get(Calendar.YEAR) == pre.get(Calendar.YEAR);
	}

	public static boolean isToday(String oldDate) throws ParseException {
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(System.currentTimeMillis()));
		Calendar cur = Calendar.getInstance();
		cur.setTime(getDateFormat().parse(oldDate));
		// The same day means an equal year and an equal day-of-year in the default time zone.
		return cur.get(Calendar.YEAR) == pre.get(Calendar.YEAR)
				&& cur.get(Calendar.DAY_OF_YEAR)
						- pre.get(Calendar.DAY_OF_YEAR) == 0;
	}

	// 是否为昨天
	public static boolean isYesterday(String oldDate) throws ParseException {
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(System.currentTimeMillis()));
		Calendar cur = Calendar.getInstance();
		cur.setTime(getDateFormat().parse(oldDate));
		// Yesterday means the same year and day-of-year as one day before now.
		pre.add(Calendar.DAY_OF_YEAR, -1);
		// Because add crosses year boundaries, on the first day of a year this matches the last
		// day of the previous year.
		return cur.get(Calendar.YEAR) == pre.get(Calendar.YEAR)
				&& cur.get(Calendar.DAY_OF_YEAR)
						- pre.get(Calendar.DAY_OF_YEAR) == 0;
	}

	// 与当前时间的小时差
	public static int diffHour(String oldDate) throws ParseException {
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(System.currentTimeMillis()));
		Calendar cur = Calendar.getInstance();
		cur.setTime(getDateFormat().parse(oldDate));
		// Subtracts only the hour-of-day fields and ignores minutes and date, so 15:10 against
		// 14:50 gives 1. formatDisplayDate calls this only after isToday holds.
		return pre.get(Calendar.HOUR_OF_DAY) - cur.get(Calendar.HOUR_OF_DAY);
	}

	public static int diffMinute(String oldDate) throws ParseException {
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(System.currentTimeMillis()));
		Calendar cur = Calendar.getInstance();
		cur.setTime(getDateFormat().parse(oldDate));
		// Compares minute fields only, so the result can be negative, for example 10 - 50 = -40.
		// formatDisplayDate adds it to diffHour * 60.
		return pre.get(Calendar.MINUTE) - cur.get(Calendar.MINUTE);
	}

	public static int getHour(String oldDate) throws ParseException {
		Calendar cur = Calendar.getInstance();
		cur.setTime(getDateFormat().parse(oldDate));
		return cur.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(String oldDate) throws ParseException {
		Calendar cur = Calendar.getInstance();
		cur.setTime(getDateFormat().parse(oldDate));
		return cur.get(Calendar.MINUTE);
	}

	/**
	 * SimpleDateFormat keeps mutable state, so each thread gets its own lazily created instance
	 * instead of sharing one.
	 */
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

	public static SimpleDateFormat getDateFormat() {
		if (DateLocal.get() == null) {
			DateLocal.set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA));
		}
		return DateLocal.get();
	}

	public static String getTodayDate(){
		Calendar calendar = Calendar.getInstance();
		// The month from Calendar is zero-based and the fields are unpadded, so month 3 and day 5
		// are padded to 03 and 05 to form yyyyMMdd.
		String year = calendar.get(Calendar.YEAR)+"";
		String month = calendar.get(Calendar.MONTH)+"";
		String day = calendar.get(Calendar.DATE)+"";
		// 月、日补足两位，得到 yyyyMMdd
		int monthValue = Integer.parseInt(month)+1;
		return year + (monthValue < 10 ? "0" : "") + monthValue + (day.length() < 2 ? "0" : "") + day;
	}
	/**
	 * 分秒转换
	 * @param time 毫秒
	 * @return mm:ss
	 */
	public static String formatHourAndMin(int time){
		// The int is widened and treated by DateFormat as epoch milliseconds, so 125000 gives
		// 02:05 when the default zone offset is a whole number of hours.
		return new SimpleDateFormat("mm:ss").format(time);
	}
}
