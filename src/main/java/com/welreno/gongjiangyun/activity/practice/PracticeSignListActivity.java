/*
 * Shows a month calendar of an internship's daily sign-in status, with a list of sign-in records
 * below it. Each month on screen is fetched through getSignList, and the response is applied only
 * while the year and month fields, which onMonthChange keeps updated, still match the request.
 * initData colours the days and, for the current month, sets the sign button from today's entry.
 * The full month is kept in data and the shown subset in showData. Tapping a day narrows showData
 * to that day, and the sign button opens PracticeSignActivity, after which onResume reloads the
 * current month.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.PracticeSignAdapter;
import com.welreno.gongjiangyun.entity.Internship;
import com.welreno.gongjiangyun.entity.SignList;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeSignListActivity extends BaseActiviy implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener, CalendarView.OnYearViewChangeListener {

    private TextView tv_sign, tv_date;
    private CalendarView calendarView;

    /**
     * Full record list of the last accepted month; it is replaced on each accepted response and is
     * the source list when a day is tapped.
     */
    private List<SignList.SignListBean> data = new ArrayList<>();
    /**
     * Subset the adapter actually shows: the whole month after a fetch, or one day's records after
     * a tap. The adapter is built on this same list.
     */
    private List<SignList.SignListBean> showData = new ArrayList<>();
    private PracticeSignAdapter practiceSignAdapter;
    private RecyclerView recyclerView;

    /**
     * Month on screen, starting at today's date; onMonthChange overwrites both fields, and the
     * stale-response check and day colouring read them.
     */
    private int year = DateUtils.getYear();
    private int month = DateUtils.getMonth();
    /**
     * True when today's entry in the time list is "1"; only set while the current month is shown.
     */
    private boolean isSign = false;

    private Internship entity;


    @Override
    public void initView() {
        // Internship handed over by the caller; getSignList reads its id and the sign button
        // passes it on, so the screen relies on this extra being present.
        entity = (Internship) getIntent().getSerializableExtra("entity");
        setTitle("签到");
        calendarView = findViewById(R.id.calendarView);
        tv_date = findViewById(R.id.tv_date);
        tv_sign = findViewById(R.id.tv_sign);
        recyclerView = findViewById(R.id.sign_recycler);
        //本页预览数据可能会多条，使用recycler展示
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        practiceSignAdapter = new PracticeSignAdapter(showData);
        recyclerView.setAdapter(practiceSignAdapter);

        // Start with the unsigned button style until a response for the current month says
        // otherwise.
        ButtonBgUtils.setNoSignBg(tv_sign, 60);
        //空布局处理
        practiceSignAdapter.setEmptyView(ErrorViewUtils.getView(4, this));
        //注册单击事件
        tv_sign.setOnClickListener(this);
        findViewById(R.id.iv_leftArrow).setOnClickListener(this);
        findViewById(R.id.iv_rightArrow).setOnClickListener(this);
        //设置年份变化监听
        calendarView.setOnYearChangeListener(this);
        //设置日期点击事件
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        // Selectable span runs from 1 January of last year to today.
        calendarView.setRange(DateUtils.getYear() - 1, 1, 1, DateUtils.getYear(), DateUtils.getMonth(), DateUtils.getDay());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_signlist;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the current month on every resume, so a sign-in made in PracticeSignActivity
        // shows on return. This label uses the yyyy-MM form, while onMonthChange writes
        // year年month月.
        getSignList(DateUtils.getStrTime("yyyy-MM"));
        tv_date.setText(DateUtils.getStrTime("yyyy-MM"));
        calendarView.scrollToCalendar(DateUtils.getYear(), DateUtils.getMonth(), DateUtils.getDay());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_sign:
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                startActivity(PracticeSignActivity.class, bundle);
                break;
            case R.id.iv_leftArrow:
                // The arrows page the calendar; the resulting month change is handled in
                // onMonthChange, which loads that month.
                calendarView.scrollToPre(true);
                break;
            case R.id.iv_rightArrow:
                calendarView.scrollToNext(true);
                break;

        }
    }


    /**
     * 获取签到数据
     */

    private void getSignList(String yearMonth) {
        Map<String, Object> map = new HashMap<>();
        // The request carries the logged-in student and school, the internship, and the month in
        // zero-padded yyyy-MM form.
        map.put("studentId", MyApp.loginInfo.getStudentId());
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        map.put("internshipId", entity.getInternshipId());
        map.put("yearMonth", yearMonth);
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .signInList(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<SignList>(this, false) {
                    @Override
                    protected void onSuccess(SignList response) {
                        // Skip a response for a month that is no longer on screen
                        if (!TextUtils.equals(yearMonth, year + "-" + (month < 10 ? "0" + month : month)))
                            return;
                        //处理当前年月日对应的颜色、按钮状态、文字
                        initData(response);

                        // data keeps the whole month and showData is reset to all of it, so the
                        // list shows every record until a day is tapped.
                        data = response.getSignList();
                        showData.clear();
                        showData.addAll(response.getSignList());
                        bindRecycleData();
                    }
                });
    }

    /**
     * 绑定下方预览数据
     */
    private void bindRecycleData() {
        practiceSignAdapter.replaceData(showData);
        //有数据的时候，添加底部历史视图
        View footer = LayoutInflater.from(this).inflate(R.layout.view_signfooter, null, false);
        // The footer depends on the whole month's data, not on showData, so a tapped day with no
        // records keeps the footer if the month has any.
        if (null == data || data.size() == 0) {
            practiceSignAdapter.removeAllFooterView();
        } else {
            // Remove first so repeated binds never stack more than one footer.
            practiceSignAdapter.removeAllFooterView();
            practiceSignAdapter.addFooterView(footer, 1);
        }
    }

    /**
     * 初始化当前日期的状态
     *
     * @param response
     */
    protected void initData(SignList response) {
        //当前月只处理到今天，其他月份处理整月
        int size;
        // If today is day 15 and the time list has 31 entries, size is 15 and days 16 onward stay
        // unmarked; past months mark every entry.
        boolean isCurrent = year == DateUtils.getYear() && month == DateUtils.getMonth();
        if (isCurrent)
            size = Math.min(DateUtils.getDay(), response.getTimeList().size());
        else
            size = response.getTimeList().size();

        if (isCurrent) {
            int day = DateUtils.getDay();
            try {
                // Entry day-1 holds today's status; a list too short to reach today throws, which
                // counts as not signed.
                isSign = TextUtils.equals("1", response.getTimeList().get(day - 1));
            } catch (Exception e) {
                isSign = false;
            }
            if (isSign) {
                ButtonBgUtils.setSignBg(tv_sign, 60);
                tv_sign.setEnabled(false);
                tv_sign.setText("已签到");
                tv_sign.setVisibility(View.VISIBLE);
            } else {
                ButtonBgUtils.setNoSignBg(tv_sign, 60);
                tv_sign.setVisibility(View.VISIBLE);
                tv_sign.setText("立即签到");
                tv_sign.setEnabled(true);
            }
        }

        //按每天的状态标记日期颜色
        Map<String, Calendar> map = new HashMap<>();

        for (int i = 0; i < size; i++) {

            // Entries equal to "2" get scheme colour 0xFFFF1717 and every other entry gets
            // 0xFF3272FA, so each day up to size is marked. Each map key is the day's own Calendar
            // toString.
            if (TextUtils.equals("2", response.getTimeList().get(i))) {
                map.put(getSchemeCalendar(year, month, i + 1, 0xFFFF1717).toString(), getSchemeCalendar(year, month, i + 1, 0xFFFF1717));
            } else {

                map.put(getSchemeCalendar(year, month, i + 1, 0xFF3272FA).toString(), getSchemeCalendar(year, month, i + 1, 0xFF3272FA));
            }

        }
        // Replaces the calendar's marks with this month's set.
        calendarView.setSchemeDate(map);
    }

    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        return calendar;
    }


    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Only user taps filter the list; selections the calendar makes on its own are ignored.
        if (isClick) {
            // Built without zero padding, so day 5 of month 3 gives year-3-5; a record matches
            // only if its timeStr uses the same unpadded form.
            String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            showData.clear();
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(date, data.get(i).getTimeStr())) {
                    showData.add(data.get(i));
                }
            }
            bindRecycleData();
        }
    }


    @Override
    public void onYearChange(int i) {
    }

    @Override
    public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        tv_date.setText(year + "年" + month + "月");
        LogUtil.e("signList", "year-month:" + year + "-" + month);
        // Store the month before the early returns so later responses and colouring refer to the
        // month on screen.
        this.year = year;
        this.month = month;
        // Months after the current one are never requested, though their label still changes.
        if (year > DateUtils.getYear())
            return;
        if (year == DateUtils.getYear() && month > DateUtils.getMonth())
            return;
        // Pad the month to two digits so the request matches the yyyy-MM form used in onResume and
        // the check in onSuccess; month 3 becomes 03.
        getSignList(year + "-" + (month < 10 ? "0" + month : month));


    }

    @Override
    public void onYearViewChange(boolean isClose) {

    }

}
