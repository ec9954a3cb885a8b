/*
 * An immutable millisecond timestamp with ordering, a loose equality test, formatting in three
 * fixed patterns or a caller's pattern, and static parsers that build instances from text. Every
 * formatted or parsed value goes through a Calendar or formatter in the JVM's default time zone
 * and locale, so the same millis can print differently on another host.
 */
package com.telnorio.t3plan.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Comparable is raw, so compareTo(Object) casts its argument and throws ClassCastException for
 * anything that is not a TimeStamp.
 */
public final class TimeStamp implements Comparable
{
	private final long time;
	
	/**
	 * These three formatters are static and shared by every instance and by the static parsers.
	 * The quoted '-' and ':' are literal separators.
	 */
	private static DateFormat NO_TIME_DATE_FORMAT	 = new SimpleDateFormat("yyyy'-'MM'-'dd");
	
	private static DateFormat PARTIAL_DATE_FORMAT	 = new SimpleDateFormat("yyyy'-'MM'-'dd HH':'mm");
	
	private static DateFormat FULL_DATE_FORMAT	 = new SimpleDateFormat("yyyy'-'MM'-'dd HH':'mm':'ss':'SSS");

	public TimeStamp(long time)
	{
		this.time = time;
	}
	
	public TimeStamp(Date date)
	{
		this.time = date.getTime();
	}
	
	public long getTimeInMillis()
	{
		return time;
	}
	
	public boolean before(TimeStamp other)
	{
		return time < other.time;
	}
	
	public boolean after(TimeStamp other)
	{
		return time > other.time;		
	}
	
	/**
	 * The result is the absolute gap, so a.getIntervalFrom(b) equals b.getIntervalFrom(a).
	 */
	public long getIntervalFrom(TimeStamp other)
	{
		return Math.abs(time - other.time);
	}
	
	public synchronized Calendar toCalendar()
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar;
	}
	
	public Object clone()
	{
		return new TimeStamp(time);
	}

	/**
	 * Delegates to the typed overload, so a null or a non-TimeStamp argument gives false.
	 */
	public boolean equals(Object obj)
	{
		return (obj instanceof TimeStamp && equals((TimeStamp)obj));
	}
	
	/**
	 * Two stamps count as equal when they differ by less than 10 ms. For example, 1000 and 1009
	 * are equal but 1000 and 1010 are not, while compareTo still returns -1 for 1000 against 1009.
	 */
	public boolean equals(TimeStamp other)
	{
		return other != null && Math.abs(time - other.time) < 10;
	}
	
	/**
	 * Output follows year-month-day, then hours:minutes:seconds:millis, with a colon rather than a
	 * dot before the milliseconds.
	 */
	public String toString()
	{
		return FULL_DATE_FORMAT.format(toCalendar().getTime());
	}	
	
	public String toPartialString()
	{
		return PARTIAL_DATE_FORMAT.format(toCalendar().getTime());
	}
	
	public String toNoTimeString()
	{
		return NO_TIME_DATE_FORMAT.format(toCalendar().getTime());
	}
	
	public String toString(String format)
	{
		return new SimpleDateFormat(format).format(toCalendar().getTime());
	}
	
	public int compareTo(Object o)
	{
		return compareTo((TimeStamp)o);
	}
	
	public int compareTo(TimeStamp other)
	{
		return (time < other.time) ?
			-1 : (time == other.time) ? 0 : 1;
	}
	
	/**
	 * Expects year-month-day then hours:minutes, which is the form the resource chart reads from
	 * its time lists. Text that does not match throws ParseException.
	 */
	public static TimeStamp parseDateString(String string) throws ParseException
	{
		return new TimeStamp(PARTIAL_DATE_FORMAT.parse(string).getTime());
	}
	
	/**
	 * Joins the parts as day + " " + time + ":" + millisecond. The time part must therefore be
	 * hours:minutes:seconds for the full pattern to match.
	 */
	public static TimeStamp parseDateString(String theDay, String theTime, String millisecond) throws ParseException
	{
		return new TimeStamp(FULL_DATE_FORMAT.parse(theDay + " " + theTime + ":" + millisecond).getTime());
	}

	/**
	 * A new formatter is built on every call from the caller's pattern, so an invalid pattern
	 * throws IllegalArgumentException before any parsing.
	 */
	public static TimeStamp parseDateString(String string, String format) throws ParseException
	{
		DateFormat dateFormat = new SimpleDateFormat(format);
		return new TimeStamp(dateFormat.parse(string).getTime());
	}
}
