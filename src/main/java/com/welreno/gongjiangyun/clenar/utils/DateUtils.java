/*
 * Small date helpers built on SimpleDateFormat and Calendar, working from the device's current
 * time and default time zone.
 */
package com.welreno.gongjiangyun.clenar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 按格式截取日期字符串，如"2000-09-01 00:00:00"按"yyyy-MM-dd"得到"2000-09-01"；解析失败原样返回
     */
    public static String getFormatDate(String date, String pattern) {
        // A new formatter is built on each call, with the CHINA locale fixed so that any text
        // fields in the pattern do not follow the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String getTime(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 今天星期几，0为周日
     */
    public static int getIntWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }
}
