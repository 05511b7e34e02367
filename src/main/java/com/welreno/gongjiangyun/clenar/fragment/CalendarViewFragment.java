/*
 * Draws one month as a seven-column GridView built in code, with leading blank cells so that day 1
 * falls under its weekday. Year, month and choice mode come from the arguments written by
 * newInstance and are read again each time the view is created. A tap updates the selected list,
 * calls the host's cancel or click callback, then redraws through DayAdapter, which reads the same
 * firstWeekday, days and selected fields.
 */
package com.welreno.gongjiangyun.clenar.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welreno.gongjiangyun.clenar.data.CalendarDate;
import com.welreno.gongjiangyun.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日历页。点击日期选中(单选模式下取消上一个)，再点已选日期取消；
 * 结果回调给实现了 OnDateClickListener/OnDateCancelListener 的父Fragment或Activity
 */
public class CalendarViewFragment extends Fragment {

    private int year;
    private int month;
    private boolean isChoiceModelSingle;
    private int firstWeekday; // 1号是星期几，0为周日
    private int days;
    /**
     * Selected day numbers of this month only; in single mode it never holds more than one entry.
     */
    private final List<Integer> selected = new ArrayList<>();

    public static CalendarViewFragment newInstance(int year, int month, boolean isChoiceModelSingle) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putBoolean("isChoiceModelSingle", isChoiceModelSingle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        year = getArguments().getInt("year");
        month = getArguments().getInt("month");
        isChoiceModelSingle = getArguments().getBoolean("isChoiceModelSingle");
        Calendar calendar = Calendar.getInstance();
        // Clearing first puts every field except year, month and day at its default, so the
        // computed weekday depends only on the date.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6: a month starting
        // on a Wednesday gets 3 leading blanks.
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The actual maximum follows the year and month, so a leap-year February yields 29.
        days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(7);
        final DayAdapter adapter = new DayAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Reverses the grid layout: with 3 leading blanks, position 3 is day 1, and positions
            // 0 to 2 give 0 or less and are ignored.
            int day = position - firstWeekday + 1;
            if (day < 1) {
                return;
            }
            // Boxing makes remove use the Object overload, which deletes the day value rather than
            // the element at index day.
            Integer key = day;
            if (selected.contains(key)) {
                selected.remove(key);
                dateCancel(new CalendarDate(year, month, day));
            } else {
                if (isChoiceModelSingle && !selected.isEmpty()) {
                    // In single mode, the earlier day is dropped and reported as cancelled before
                    // the new day's click is sent.
                    int old = selected.remove(0);
                    dateCancel(new CalendarDate(year, month, old));
                }
                selected.add(key);
                Object host = getHost(OnDateClickListener.class);
                if (host != null) {
                    ((OnDateClickListener) host).onDateClick(new CalendarDate(year, month, day));
                }
            }
            // Redraws every cell so that both the new highlight and the cleared one show.
            adapter.notifyDataSetChanged();
        });
        return gridView;
    }

    private void dateCancel(CalendarDate date) {
        Object host = getHost(OnDateCancelListener.class);
        if (host != null) {
            ((OnDateCancelListener) host).onDateCancel(date);
        }
    }

    private Object getHost(Class<?> type) {
        // The parent fragment is used when it implements the listener; the activity is asked only
        // otherwise, and if neither implements it, no callback is made.
        if (type.isInstance(getParentFragment())) {
            return getParentFragment();
        }
        return type.isInstance(getActivity()) ? getActivity() : null;
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Leading blanks plus the days of the month; the last week is not padded with trailing
            // cells.
            return firstWeekday + days;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(parent.getContext(), 40)));
            tv.setGravity(Gravity.CENTER);
            int day = position - firstWeekday + 1;
            tv.setText(day < 1 ? "" : String.valueOf(day));
            // Blank cells have day 0 or below, which is never stored, so they are never
            // highlighted.
            boolean isSelected = selected.contains(day);
            tv.setTextColor(isSelected ? Color.WHITE : 0xFF222222);
            tv.setBackgroundColor(isSelected ? 0xFFFF1717 : Color.TRANSPARENT);
            return tv;
        }
    }

    public interface OnDateClickListener {
        void onDateClick(CalendarDate date);
    }

    public interface OnDateCancelListener {
        void onDateCancel(CalendarDate date);
    }
}
