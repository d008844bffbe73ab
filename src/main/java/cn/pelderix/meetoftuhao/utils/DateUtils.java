/*
 * Reformats a datetime string by parsing it with one fixed pattern and formatting it with patterns
 * the caller supplies. formatDateWithWeekday also inserts a weekday name, taken from one of two
 * seven-entry tables chosen by the default Calendar's first day of week. Parse failures return
 * null.
 */
package cn.pelderix.meetoftuhao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class DateUtils {
	/**
	 * Each table holds seven names at indexes 0 to 6; the branch at 326 decides which table is
	 * indexed and how.
	 */
	static String[] sundayFirstWeekdays = new String[] { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
	static String[] mondayFirstWeekdays = new String[] { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };

	public static String formatDateWithWeekday(String datetime, String formatStr, String formatDetailStr) {
		Calendar calendar = Calendar.getInstance();

		String ymd = null;
		String hms = null;
		String[] weekdays = null;

		String result = null;

		try {
			SimpleDateFormat reDateSdf = new SimpleDateFormat(StringDecryptor.decrypt(""));
			Date date = reDateSdf.parse(datetime);

			calendar.setTime(date);

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			if (calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
				weekdays = sundayFirstWeekdays;
				// This shifts the value so Monday is 1 and Sunday is 7: Sunday 1 becomes 0 and
				// then 7 (index 6), and Wednesday 4 becomes 3 (index 2).
				weekday = weekday - 1;
				if (weekday == 0) {
					weekday = 7;
				}
			} else {
				// Here the raw DAY_OF_WEEK is kept, so index 0 is Sunday; Wednesday 4 reads index
				// 3.
				weekdays = mondayFirstWeekdays;
			}

			SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
			ymd = sdf.format(date);

			// A null detail pattern appends nothing after the weekday.
			hms = formatDetailStr == null ? "" : new SimpleDateFormat(formatDetailStr).format(date);

			result = ymd + StringDecryptor.decrypt("") + weekdays[weekday - 1] + hms;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatDate(String datetime, String formatStr, String formatDetailStr) {
		return formatDateWithWeekday(datetime, formatStr, formatDetailStr);
	}

	/**
	 * This overload formats without a weekday and also returns null when the parse fails.
	 */
	public static String formatDate(String datetime, String format) {
		String result = null;

		try {
			SimpleDateFormat reDateSdf = new SimpleDateFormat(StringDecryptor.decrypt(""));
			Date date = reDateSdf.parse(datetime);

			SimpleDateFormat sdf = new SimpleDateFormat(format);
			result = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}
}
