package com.velneria.timapi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Immutable date and time as reported to the application. The month is 0-based as in
 * {@link Calendar}; values are stored as given without checks.
 */
public class TimeDate {

	private final int year;
	private final int month;
	private final int day;
	private final int hour;
	private final int minute;
	private final int second;

	/**
	 * Creates the current local date and time.
	 */
	public TimeDate() {

		// Uses the default time zone and locale of the JVM.
		Calendar now = Calendar.getInstance();
		this.year = now.get(Calendar.YEAR);
		this.month = now.get(Calendar.MONTH);
		this.day = now.get(Calendar.DAY_OF_MONTH);
		this.hour = now.get(Calendar.HOUR_OF_DAY);
		this.minute = now.get(Calendar.MINUTE);
		this.second = now.get(Calendar.SECOND);
	}

	//Constructor
	public TimeDate(int year, int month, int day, int hour, int minute, int second) {

		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	//Getters
	public int getYear() {

		return year;
	}
	/**
	 * @return the 0-based month
	 */
	public int getMonth() {

		return month;
	}
	public int getDay() {

		return day;
	}
	public int getHour() {

		return hour;
	}
	public int getMinute() {

		return minute;
	}
	public int getSecond() {

		return second;
	}

	/**
	 * @return the date as printed on receipts, e.g. "05.03.2024" for 5 March 2024
	 */
	public String toStringReceiptDate() {

		// month + 1 turns the 0-based month into 1 to 12. Month 2, day 5, year 2024 prints as
		// "05.03.2024".
		return String.format("%02d.%02d.%04d", day, month + 1, year);
	}

	/**
	 * @return the time as printed on receipts, e.g. "14:07:09"
	 */
	public String toStringReceiptTime() {

		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * @param pattern a SimpleDateFormat pattern, e.g. "yyyyMMdd"
	 * @return the date and time formatted with the pattern
	 */
	public String format(String pattern) {

		Calendar calendar = Calendar.getInstance();
		// clear() drops the milliseconds and other fields set by getInstance, so equal values
		// always format the same.
		calendar.clear();
		// Calendar is lenient by default, so values out of range roll over. For example, month 12
		// becomes January of the following year.
		calendar.set(year, month, day, hour, minute, second);
		// Locale.US keeps month and day names in English whatever the default locale is. A new
		// formatter on each call means no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "year=" + year +
			   " month=" + month +
			   " day=" + day +
			   " hour=" + hour +
			   " minute=" + minute +
			   " second=" + second +
			   ")";
	}

}
