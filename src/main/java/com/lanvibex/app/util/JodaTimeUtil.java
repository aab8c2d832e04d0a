/*
 * Parses text with the given Joda formatter. format_1 expects year-month-day hour:minute, and text
 * that does not match throws IllegalArgumentException.
 */
package com.lanvibex.app.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JodaTimeUtil {

    public static DateTimeFormatter format_1 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

    public static DateTime timeParse(String time, DateTimeFormatter format) {
        return DateTime.parse(time, format);
    }

}
