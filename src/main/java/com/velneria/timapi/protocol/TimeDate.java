package com.velneria.timapi.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A point in time as carried on the wire, read and written with SimpleDateFormat patterns such
 * as "yyyyMMdd'T'HHmmssZ". Fields are in the local time zone; the month is 0-based as in
 * {@link Calendar}.
 */
public class TimeDate {

    /** The point in time */
    private final Calendar m_Calendar = Calendar.getInstance();

    /**
     * Creates the current time.
     */
    public TimeDate() {
    }

    /**
     * @param month 0-based month as in {@link Calendar}
     */
    public TimeDate(int year, int month, int day, int hour, int minute, int second) {
        // clear() drops the milliseconds of the current time, which set() would otherwise keep.
        m_Calendar.clear();
        m_Calendar.set(year, month, day, hour, minute, second);
    }

    /**
     * Parses a time stamp.
     *
     * @param pattern the SimpleDateFormat pattern
     * @param text the text to parse
     * @throws IllegalArgumentException if the text does not match the pattern
     */
    public TimeDate(String pattern, String text) {
        try {
            // A new formatter per call; Locale.US keeps month and day names English. An offset in
            // the text is applied, so the getters report local time. A null text throws
            // NullPointerException, not IllegalArgumentException.
            m_Calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid time stamp '" + text + "' for pattern '" + pattern + "'", e);
        }
    }

    /**
     * @param pattern the SimpleDateFormat pattern
     * @return the time stamp formatted in the local time zone
     */
    public String format(String pattern) {
        // Always formats in the local zone, whatever offset the parsed text carried.
        return new SimpleDateFormat(pattern, Locale.US).format(m_Calendar.getTime());
    }

    public int getYear() {
        return m_Calendar.get(Calendar.YEAR);
    }

    /**
     * @return the 0-based month
     */
    public int getMonth() {
        // 0 is January and 11 is December; add 1 before showing it.
        return m_Calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return m_Calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 24-hour clock, 0 to 23.
     */
    public int getHour() {
        return m_Calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return m_Calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return m_Calendar.get(Calendar.SECOND);
    }

}
