/*
 * Immutable year, month and day triple handed to the date listeners; its fields are public and
 * final.
 */
package com.welreno.gongjiangyun.clenar.data;

/**
 * 日历中的一天(CalendarViewFragment回调的参数)，month 为1-12
 */
public class CalendarDate {

    public final int year;
    public final int month;
    public final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
