/*
 * Formats epoch milliseconds as a year-month-day string in the default time zone, using a new
 * formatter on every call.
 */
package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtil {

    /**
     * @return the day of the time, e.g. "2017-03-24"
     */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
