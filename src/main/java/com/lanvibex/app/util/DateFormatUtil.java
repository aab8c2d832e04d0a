/*
 * Static helpers convert Unix seconds to Date, format dates as ISO, day, time or full text, parse
 * day text, shift a date by a Calendar field, and compare or describe days. The SimpleDateFormat
 * methods build a new formatter on each call and use the default time zone. timeStampToDesc
 * instead reads both times in GMT+8.
 */
package com.lanvibex.app.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class DateFormatUtil implements Serializable {

    public static final String GMT_PLUS_8 = "GMT+8";

    public static Date getDateFromUnixDate(long unixDate) {
        // Unix time counts seconds while Date takes milliseconds, so 1 becomes 1000 ms.
        return new Date(unixDate * 1000);
    }

    public static String dateToIso(Date date) {
        DateTime dt = new DateTime(date);
        // Joda's toString prints ISO 8601 with milliseconds and the offset of Joda's default zone.
        return dt.toString();
    }

    public static Date calculateDate(Date current, int type, int dif) {
        Calendar c = Calendar.getInstance();
        c.setTime(current);
        // type must be a Calendar field constant and dif may be negative. Calendar is lenient by
        // default, so an out-of-range sum rolls over: day-of-month 31 plus 1 becomes the first of
        // the next month.
        c.set(type, c.get(type) + dif);

        return c.getTime();
    }

    public static Date stringToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // On a parse failure the stack trace is printed and null is returned, so callers must
            // check for null.
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 格式化时间
     */
    public static String getSimpleDay(Date date) {
        DateFormat myformat = new SimpleDateFormat("yyyy-MM-dd");

        return myformat.format(date);
    }

    public static String getSimpleTime(Date date) {
        DateFormat myformat = new SimpleDateFormat("HH:mm");

        return myformat.format(date);
    }

    public static String getAllSimpleDay(Date date) {
        DateFormat myformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return myformat.format(date);
    }

    /**
     * 判断两个时间是否跨天（不在同一天）
     *
     * @param srcDate
     * @param targetDate
     * @return
     */
    public static boolean isCrossDay(Date srcDate, Date targetDate) {
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String srcDateStr = f.format(srcDate);
        String targetDateStr = f.format(targetDate);

        // The day strings are compared in the default zone. So 23:59 and 00:01 on the next day
        // count as crossing, while two times on the same day do not.
        return !srcDateStr.equals(targetDateStr);
    }

    /**
     * 根据时间获取描述性时间
     * 如 前天 昨天 今天 明天 后天，其余显示日期，后接时分
     *
     * @param date
     * @return
     */
    public static String timeStampToDesc(Date date) {
        StringBuilder timeStringBuilder = new StringBuilder();
        // Both calendars use GMT+8 rather than the device zone, so the labels follow days in that
        // zone.
        Calendar nowCalendar = Calendar.getInstance(TimeZone
                .getTimeZone(GMT_PLUS_8));
        Calendar thenCalendar = Calendar.getInstance(TimeZone
                .getTimeZone(GMT_PLUS_8));
        thenCalendar.setTime(date);
        int nd = nowCalendar.get(Calendar.DAY_OF_YEAR);
        int td = thenCalendar.get(Calendar.DAY_OF_YEAR);
        int h = thenCalendar.get(Calendar.HOUR_OF_DAY);
        int m = thenCalendar.get(Calendar.MINUTE);

        // 不在同一年时落入默认分支，显示完整日期
        int result = -7;
        boolean isSameYear = nowCalendar.get(Calendar.YEAR) == thenCalendar
                .get(Calendar.YEAR);
        if (isSameYear) {
            // The DAY_OF_YEAR gap picks the label: now 100 and then 99 give -1, which is 昨天. Gaps
            // beyond two days go to the default branch.
            result = td - nd;
        }

        switch (result) {
            case -2:
                timeStringBuilder.append("前天");
                break;
            case -1:
                timeStringBuilder.append("昨天");
                break;
            case 0:
                timeStringBuilder.append("今天");
                break;
            case 1:
                timeStringBuilder.append("明天");
                break;
            case 2:
                timeStringBuilder.append("后天");
                break;
            default:
                // MONTH is zero-based, hence the +1. Month and day are not padded, so March 5
                // prints as year-3-5.
                timeStringBuilder.append(thenCalendar.get(Calendar.YEAR))
                        .append("-");
                timeStringBuilder.append(thenCalendar.get(Calendar.MONTH) + 1)
                        .append("-");
                timeStringBuilder.append(thenCalendar
                        .get(Calendar.DAY_OF_MONTH));
                break;
        }

        timeStringBuilder.append(" ");
        // Manual padding keeps two digits: hour 9 and minute 5 become 09:05.
        if (h < 10) {
            timeStringBuilder.append("0");
        }
        timeStringBuilder.append(h);
        timeStringBuilder.append(":");
        if (m < 10) {
            timeStringBuilder.append("0");
        }
        timeStringBuilder.append(m);

        return timeStringBuilder.toString();
    }

}
