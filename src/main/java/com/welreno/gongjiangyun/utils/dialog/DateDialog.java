/*
 * Calendar picker shown as a DialogFragment: it inflates dialog_date, fills a paging calendar and
 * stretches the window to full width. Pages come from CalendarViewPagerAdapter through the child
 * fragment manager. On each page change, the adapter's year and month for that position are
 * written into the month label. The date click and cancel callbacks are implemented with empty
 * bodies.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.clenar.adapter.CalendarViewPagerAdapter;
import com.welreno.gongjiangyun.clenar.data.CalendarDate;
import com.welreno.gongjiangyun.clenar.fragment.CalendarViewFragment;
import com.welreno.gongjiangyun.utils.view.CustomerViewPager;

public class DateDialog extends DialogFragment implements CalendarViewFragment.OnDateClickListener, CalendarViewFragment.OnDateCancelListener {

    private TextView tv_month;
    private CustomerViewPager clendarviewPage;
    private CalendarViewPagerAdapter myAdapter;

    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public DateDialog() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_date, container,
                false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        tv_month = (TextView) v.findViewById(R.id.tv_month);
        clendarviewPage = (CustomerViewPager) v.findViewById(R.id.datePage);
        initViewPager();
        // Views are wired before the superclass call.
        super.onViewCreated(v, savedInstanceState);
    }

    private void initViewPager() {
        // Keeps two pages on each side of the current one alive.
        clendarviewPage.setOffscreenPageLimit(2);
        // Child fragment manager, because the calendar pages are fragments nested inside this
        // dialog fragment.
        myAdapter = new CalendarViewPagerAdapter(getChildFragmentManager(), true);

        clendarviewPage.setAdapter(myAdapter);
        // Opens on page 100. The change listener is added after this jump, so the jump itself does
        // not fill tv_month.
        clendarviewPage.setCurrentItem(100);
        clendarviewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Label is year, a dash and the month with no zero padding; e.g. position-derived
                // year 2000 and month 7 give "2000-7".
                int year = myAdapter.getYearByPosition(position);
                int month = myAdapter.getMonthByPosition(position);
                tv_month.setText(year + "-" + month);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, re-applying full width and content height to the dialog window.
        // The cast is needed because the attributes are held as ViewGroup.LayoutParams.
        ViewGroup.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(
                (WindowManager.LayoutParams) params);
        super.onResume();
    }


    @Override
    public void onDateCancel(CalendarDate date) {

    }

    @Override
    public void onDateClick(CalendarDate date) {
    }
}
