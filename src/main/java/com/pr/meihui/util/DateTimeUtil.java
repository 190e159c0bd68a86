package com.pr.meihui.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	/**
	 * Strings are parsed with sdf, and an unparseable string gives null. A Date is returned as is.
	 * Any other value, null included, gives the current time.
	 */
	public static Date parse2Date(SimpleDateFormat sdf, Object obj) {
		Date d = null;
		if (obj instanceof String) {
			try {
				d = sdf.parse(obj.toString());
			} catch (ParseException e) {
			}
		} else if (obj instanceof Date) {
			d = (Date) obj;
		} else {
			d = new Date();
		}
		return d;
	}

	public static Date parse2Date(String str) {	
		// '+08:00' is matched as literal text, so no zone offset is applied and the fields are
		// read in the default time zone. Returns null when str does not match the pattern.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'");
		Date d=null;
		try {
			d= format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	public static String formatTime(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(d);
	}

	public static String formatDate(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
		return sdf.format(d);
	}
	
	public static String getNowDate() {
		Date d=new Date();
		return formatDate(d);
	}
	
	public static String getNowTime()
	{
		Date d=new Date();
		return formatTime(d);
	}

	public static String formatDate(SimpleDateFormat sdf, Date d) {
		return sdf.format(d);
	}

	// Returns the whole days from date2 to date1; negative if date1 is earlier
	public static long daysBetweenDate(Date date1, Date date2) {
		// Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1.
		return (date1.getTime() - date2.getTime()) / (24 * 3600 * 1000);
	}

	/**
	 * Calculates the number of whole hours between two dates
	 * 
	 * @return hours from date2 to date1; negative if date1 is earlier
	 */
	public static long hoursBetweenDate(Date date1, Date date2) {
		return (date1.getTime() - date2.getTime()) / (3600 * 1000);
	}

	// Returns the whole minutes from date2 to date1; negative if date1 is earlier
	public static long minuteBetweenDate(Date date1, Date date2) {
		return (date1.getTime() - date2.getTime()) / (60 * 1000);
	}

	// Returns the whole seconds from date2 to date1; negative if date1 is earlier
	public static long secondBetweenDate(Date date1, Date date2) {
		return (date1.getTime() - date2.getTime()) / (1000);
	}

	// To determine whether a year is a leap year
	public static boolean isLeapYear(int year) {
		// && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible
		// by 400. 2000 is leap and 1900 is not.
		if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))
			return true;
		else
			return false;
	}

	// if date1>date2 then return 1
	// if date1<date2 then return -1
	// if date1=date2 then return 0
	public static int compareDate(Date date1, Date date2) {
		return date1.compareTo(date2);
	}

	// the date plus the given number of days
	public static Date dateAfterDate(Date date, long days) {
		long time = date.getTime();
		// days is a long, so the whole product is computed in long and does not overflow int. One
		// day adds 86,400,000 ms.
		time += days * 24 * 60 * 60 * 1000;
		return new Date(time);
	}

	// the date minus the given number of days
	public static Date dateBeforeDate(Date date, long days) {
		long time = date.getTime();
		time -= days * 24 * 60 * 60 * 1000;
		return new Date(time);
	}
}
