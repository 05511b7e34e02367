/*
 * Converts between millisecond timestamps, date strings and calendar fields in the default time
 * zone. Each method builds its own SimpleDateFormat, so no instance of that non-thread-safe class
 * is shared between calls. When parsing fails, the helpers fall back to 0, to the current time or
 * to the input string.
 */
package com.welreno.gongjiangyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，时间戳均为毫秒
 */
public class DateUtils {
    //服务端日期字符串格式
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 时间戳按格式转字符串
     */
    public static String getStrTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前时间按格式转字符串
     */
    public static String getStrTime(String pattern) {
        return getStrTime(System.currentTimeMillis(), pattern);
    }

    public static String timeStamp2Date(long time, String pattern) {
        return getStrTime(time, pattern);
    }

    /**
     * 日期字符串转时间戳，解析失败返回0
     */
    public static long date2TimeStamp(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse yields 0, the same value as the epoch itself.
            return 0;
        }
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份 1-12
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so the +1 turns March's 2 into 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 当前月份，两位
     */
    public static String getStrMonth() {
        // Zero-pads to two digits, so 3 becomes "03".
        return String.format(Locale.CHINA, "%02d", getMonth());
    }

    /**
     * 当前是本月第几天
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getTime(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 今天星期几，0为周日
     */
    public static int getWeekint() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this returns 0 to 6, which matches
        // the WEEKS indices.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 时间戳对应的星期，如"周一"
     */
    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * yyyy-MM-dd HH:mm:ss 字符串转Calendar
     */
    public static Calendar dateToCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 字符串按新格式输出，解析失败原样返回
     */
    public static String formatStrDate(String date, String pattern) {
        try {
            Date d = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
