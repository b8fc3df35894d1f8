/*
 * Formats and parses times for display. It covers second counts as m:s or h:m:s, dates as
 * hour:minute, relative day labels or month/day/weekday text, and SimpleDateFormat patterns in
 * both directions. Calendar.getInstance and SimpleDateFormat use the device's default time zone
 * and locale.
 */
package com.du.qzd.utils;

import com.du.qzd.R;
import com.cynelor.library.utils.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	/**
	 * Indexed by (DAY_OF_WEEK + 5) % 7, so Calendar.MONDAY (2) maps to 0 and SUNDAY (1) maps to 6.
	 */
	public static final String[] WeekCh = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * For example, 3725 gives h=1, m=2, s=5, and the hour part is written. 125 gives h=0, so only
	 * minutes and seconds appear.
	 */
	public static final String timeCountFormat(int time) {
		int h = time / (60 * 60);
		int m = (time % (60 * 60)) / 60;
		int s = time % 60;

		String def = h > 0 ? ValueFormat.NumberFix(h, 2) + ":" : "";
		return String.format("%s%s:%s", def, ValueFormat.NumberFix(m, 2), ValueFormat.NumberFix(s, 2));
	}

	public static final String toHHmm(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return String.format("%s:%s", ValueFormat.NumberFix(calendar.get(Calendar.HOUR_OF_DAY), 2), ValueFormat.NumberFix(calendar.get(Calendar.MINUTE), 2));
	}

	/**
	 * Compares year, month and day of month in the default zone and ignores the time of day.
	 * Either date being null gives false.
	 */
	public static final boolean isSameDay(Date dateFirst, Date dateSessond) {
		if (dateFirst == null || dateSessond == null)
			return false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateFirst);
		int yearFrist = calendar.get(Calendar.YEAR);
		int monthFirst = calendar.get(Calendar.MONTH);
		int dayFirst = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTime(dateSessond);
		int yearSecond = calendar.get(Calendar.YEAR);
		int monthSecond = calendar.get(Calendar.MONTH);
		int daySecond = calendar.get(Calendar.DAY_OF_MONTH);

		return yearFrist == yearSecond && monthFirst == monthSecond && dayFirst == daySecond;
	}

	/**
	 * 86,400,000 ms, which still fits in int arithmetic before it is widened to long.
	 */
	static long DayMillis = 1 * 24 * 60 * 60 * 1000;

	public static final String dateFormat(Date datetime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(datetime);
		return calendarFormat(calendar);
	}

	/**
	 * Changes the calendar passed in by zeroing its hour and minute. Seconds and milliseconds are
	 * not zeroed on either side, so the difference can be off by under a minute. Math.round to
	 * whole days absorbs that. For example, tomorrow at 10:00 gives distance 1. Past days give
	 * negative values and fall to the date text.
	 */
	public static final String calendarFormat(Calendar calendar) {
		// 计算从当前时间到时间
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		int yearFrist = calendar.get(Calendar.YEAR);
		int monthFirst = calendar.get(Calendar.MONTH);
		int dayFirst = calendar.get(Calendar.DAY_OF_MONTH);
		int weekFirst = calendar.get(Calendar.DAY_OF_WEEK);
		long dateFristMillis = calendar.getTimeInMillis();
		Calendar calendarSecond = Calendar.getInstance();
		calendarSecond.setTime(new Date());
		calendarSecond.set(Calendar.HOUR_OF_DAY, 0);
		calendarSecond.set(Calendar.MINUTE, 0);
		int yearSecond = calendarSecond.get(Calendar.YEAR);
		int monthSecond = calendarSecond.get(Calendar.MONTH);
		int daySecond = calendarSecond.get(Calendar.DAY_OF_MONTH);
		long dateNowMillis = calendarSecond.getTimeInMillis();

		// 计算日期差
		long distance = Math.round(((double) (dateFristMillis - dateNowMillis)) / DayMillis);
		if (distance == 0) {
			return ScreenUtils.getStringForSourceId(R.string.today);
		} else if (distance == 1) {
			return ScreenUtils.getStringForSourceId(R.string.today_next);
		} else if (distance == 2) {
			return ScreenUtils.getStringForSourceId(R.string.today_next2);
		} else {
			// Calendar.MONTH counts from 0, hence the +1. The year is not shown.
			return String.format("%s月%s %s", ValueFormat.NumberFix((monthFirst + 1), 2), ValueFormat.NumberFix((dayFirst), 2), WeekCh[(weekFirst + 5) % 7]);
		}
	}

	/**
	 * 默认格式 yyyy-MM-dd HH:mm
	 */
	public static String timeToString(Date date) {
		return timeToString(date,"yyyy-MM-dd HH:mm");
	}

	/**
	 * Builds a new SimpleDateFormat on each call. An invalid pattern throws
	 * IllegalArgumentException.
	 */
	public static String timeToString(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	/**
	 * 默认格式 yyyy-MM-dd HH:mm
	 */
	public static Date stringFormat(String content) {
		return stringFormat(content,"yyyy-MM-dd HH:mm");
	}

	/**
	 * A parse failure prints the stack trace and returns null, so callers must check for null.
	 */
	public static Date stringFormat(String content, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			return sdf.parse(content);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
