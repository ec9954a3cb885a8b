/*
 * Converts dates to and from a packed int and gives month lengths and month or weekday names,
 * either localized through SimpleDateFormat or from built-in English names. packDate and
 * unpackDate are inverses: the day takes the low 5 bits, the 0-based month the next 4 and the year
 * the rest, and zero stands for a null date.
 */
package com.telnorio.t3sinc.ui.drawing;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 	날짜/일자 문자열 조작 관련 메소드를 제공하는 class
 */
public final class DateUtil {

	/** Packs a date as (year << 9) | (month << 5) | day. */
	public static final int packDate(Date d, Calendar cal) {
		if (d == null) return 0;
		// The caller's calendar is cloned so setTime leaves it untouched; for example year 1,
		// month 1, day 3 packs to 512 + 32 + 3 = 547.
		if (cal == null) cal = new GregorianCalendar();
		else cal = (Calendar) cal.clone();
		cal.setTime(d);
		if (cal == null) return 0;
		return cal.get(Calendar.YEAR) << 9
				| (cal.get(Calendar.MONTH)) << 5
				| cal.get(Calendar.DAY_OF_MONTH);
	}

	public static final Date unpackDate(int n, Calendar cal) {
		if (n == 0) return null;
		if (n == 0) {
			cal = null;
		} else if (cal == null) {
			cal = new GregorianCalendar(n >> 9 & 0x3FFF, n >> 5 & 0x0F, n & 0x1F);
		} else {
			cal = (Calendar) cal.clone();
			// set changes only year, month and day, so the clone keeps the given calendar's time
			// of day and zone, while a new GregorianCalendar starts at midnight.
			cal.set(n >> 9 & 0x3FFF, n >> 5 & 0x0F, n & 0x1F);
		}
		return cal.getTime();
	}

	public static final int daysInMonth(int y, int m) {
		try {
			if (m == 1) {
				// A lenient calendar rolls February 29 of a non-leap year to March 1, so the day
				// read back decides between 28 and 29.
				GregorianCalendar gc = new GregorianCalendar(y, 1, 29);
				gc.setTime(gc.getTime());
				return (gc.get(Calendar.DAY_OF_MONTH) != 29) ? 28 : 29;
			}
			// For months 0 to 11 the parity of m % 7 picks 31 or 30: month 7 gives 0, so 31; month
			// 8 gives 1, so 30.
			return (m < 0) ? 31
					: (((m % 7) & 0x01) == 0) ? 31
							: 30;
		} catch (Exception e_) {
			return 28;
		}/* catch */
	}

	public static final String monthName(int m, boolean shrt, boolean loc, Locale locale) {
		if (m < 0 || m > 11) return "";
		String s = null;
		String q = (shrt ? "MMM" : "MMMM");
		if (loc) {
			try {
				SimpleDateFormat fmt = new SimpleDateFormat(q, (locale == null)
						? Locale.getDefault()
						: locale);
				fmt.setTimeZone(TimeZone.getDefault());
				// If localized formatting throws, control falls through to the English names
				// below, cut to three letters when shrt is set.
				return fmt.format(new GregorianCalendar(1997, m, 2).getTime());
			} catch (Exception e_) {
			}
		}/* if */
		switch(m) {
			case 0:
				s = "January";
				break;
			case 1:
				s = "February";
				break;
			case 2:
				s = "March";
				break;
			case 3:
				s = "April";
				break;
			case 4:
				s = "May";
				break;
			case 5:
				s = "June";
				break;
			case 6:
				s = "July";
				break;
			case 7:
				s = "August";
				break;
			case 8:
				s = "September";
				break;
			case 9:
				s = "October";
				break;
			case 10:
				s = "November";
				break;
			case 11:
				s = "December";
				break;
		}/* switch */
		return (shrt) ? s.substring(0, 3) : s;
	}

	public static final String dayName(int d, boolean shrt, boolean loc, Locale locale) {
		if (d < 0 || d > 6) return "";
		String s = null;
		String q = (shrt ? "EEE" : "EEEE");
		if (loc) {
			try {
				SimpleDateFormat fmt = new SimpleDateFormat(q, (locale == null)
						? Locale.getDefault()
						: locale);
				fmt.setTimeZone(TimeZone.getDefault());
				// The day used for d = 0 falls on a Sunday, so d + 1 keeps the localized order the
				// same as the fallback table.
				return fmt.format(new GregorianCalendar(1998, 1, d + 1).getTime());
			} catch (Exception e_) {
			}
		}/* if */
		switch(d) {
			case 0:
				s = "Sunday";
				break;
			case 1:
				s = "Monday";
				break;
			case 2:
				s = "Tuesday";
				break;
			case 3:
				s = "Wednesday";
				break;
			case 4:
				s = "Thursday";
				break;
			case 5:
				s = "Friday";
				break;
			case 6:
				s = "Saturday";
				break;
		}/* switch */
		return (shrt) ? s.substring(0, 3) : s;
	}
}
