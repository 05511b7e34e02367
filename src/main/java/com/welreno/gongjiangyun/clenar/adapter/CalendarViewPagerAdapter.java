/*
 * Maps pager positions to months around the current one. The month count since year 0 is taken
 * once at construction; each position adds its distance from CURRENT_POSITION to that count, and
 * the total is split back into a year and a month for a new CalendarViewFragment.
 */
package com.welreno.gongjiangyun.clenar.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welreno.gongjiangyun.clenar.fragment.CalendarViewFragment;

import java.util.Calendar;

/**
 * 按月翻页的日历，第 CURRENT_POSITION 页为本月，向前/向后各一页差一个月
 */
public class CalendarViewPagerAdapter extends FragmentStatePagerAdapter {

    public static final int CURRENT_POSITION = 100;
    /**
     * 200 pages: positions 0 to 99 are the 100 months before the current one, and 101 to 199 are
     * the 99 months after it.
     */
    private static final int COUNT = CURRENT_POSITION * 2;
    private final int currentMonths; // 本月距公元0年1月的月数
    private final boolean isChoiceModelSingle;

    public CalendarViewPagerAdapter(FragmentManager fm, boolean isChoiceModelSingle) {
        super(fm);
        this.isChoiceModelSingle = isChoiceModelSingle;
        Calendar calendar = Calendar.getInstance();
        currentMonths = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    @Override
    public Fragment getItem(int position) {
        return CalendarViewFragment.newInstance(getYearByPosition(position), getMonthByPosition(position), isChoiceModelSingle);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    public int getYearByPosition(int position) {
        // Integer division of the shifted month count; a total of 12*Y + 11 gives year Y.
        return (currentMonths + position - CURRENT_POSITION) / 12;
    }

    /**
     * 1-12
     */
    public int getMonthByPosition(int position) {
        // The remainder runs 0 to 11, so adding 1 gives 1 to 12: a total of 12*Y + 11 gives month
        // 12, and the next page gives month 1 of year Y+1.
        return (currentMonths + position - CURRENT_POSITION) % 12 + 1;
    }
}
