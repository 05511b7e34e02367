/*
 * Shows one day's dormitory attendance, grouped in an expandable list, for either a class or a
 * building floor. The scope and title come from the intent, and a shared Calendar holds the
 * selected day. setDate moves that day, reformats the request and label dates, then calls getData.
 * getData posts the scope, school and date, writes the two counts and hands the returned groups to
 * DorStuExpandAdapter. The arrow buttons reach setDate through onClick, and tapping a child that
 * has an attendance id opens InAndOutInfoActivity.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.DorStuExpandAdapter;
import com.welreno.gongjiangyun.entity.AttendanceRecordData;
import com.welreno.gongjiangyun.entity.DetailOutDTOS;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AttendanceDorActivity extends BaseActiviy {
    private ExpandableListView expandableListView;
    private TextView tv_date, tv_normalCount, tv_errorCount;
    /**
     * Running state for the selected day. It starts at the current moment and setDate shifts it
     * one day at a time, so currentDate and statisticDate are always derived from it.
     */
    private Calendar calendar = Calendar.getInstance();
    private Date currentDate;
    private String statisticDate;
    private DorStuExpandAdapter dorStuExpandAdapter;
    /**
     * Scope kind from the intent: 1 means a class scope held in secondId, and any other value
     * means a building in firstId and a floor in secondId. setDate's parameter of the same name
     * shadows this field, but getData reads the field.
     */
    private int type;
    private String firstId, secondId,title;

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        type = extras.getInt("type");
        firstId = extras.getString("firstId");
        secondId = extras.getString("secondId");
        title = extras.getString("title");
        findViewById(R.id.iv_leftArrow).setOnClickListener(this);
        findViewById(R.id.iv_rightArrow).setOnClickListener(this);
        setTitle(title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_normalCount = (TextView) findViewById(R.id.tv_normalCount);
        tv_errorCount = (TextView) findViewById(R.id.tv_errorCount);
        expandableListView = (ExpandableListView) findViewById(R.id.expandedListView);
        dorStuExpandAdapter = new DorStuExpandAdapter(AttendanceDorActivity.this);
        expandableListView.setAdapter(dorStuExpandAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // The cast relies on the adapter's children being DorStu items. A child with an
                // empty attendance id opens nothing, and returning false leaves the click
                // unconsumed.
                DetailOutDTOS.DorStu dorStu = (DetailOutDTOS.DorStu) dorStuExpandAdapter.getChild(groupPosition, childPosition);
                if (!TextUtils.isEmpty(dorStu.getAttendanceId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", dorStu.getAttendanceId());
                    // The title is passed on so the opened screen shows the same heading as this
                    // one.
                    bundle.putString("title", title);
                    startActivity(InAndOutInfoActivity.class, bundle);
                }
                return false;
            }
        });
        expandableListView.expandGroup(0);
        setDate(0);
    }

    private void getData() {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        if (type == 1) {
            data.put("scopeClass", secondId);
        } else {
            data.put("scopeBuilding", firstId);
            data.put("scopeFloor", secondId);
        }
        // schoolId comes from the app-wide login info, which must already be set before this
        // screen opens.
        data.put("schoolId", MyApp.loginInfo.getSchoolId());
        data.put("statisticDate", statisticDate);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).groupByDorm(data)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<AttendanceRecordData>(AttendanceDorActivity.this, true) {
                    @Override
                    protected void onSuccess(AttendanceRecordData entity) {
                        // Each success rewrites both counts and passes the new groups to the
                        // adapter, so every date change refreshes the whole screen.
                        tv_errorCount.setText("异常人数 " + entity.getAbnormalCount());
                        tv_normalCount.setText("正常人数 " + entity.getNormalCount());
                        dorStuExpandAdapter.setData(entity.getDetailOutDTOS());
                    }
                });
    }

    /**
     * Type 0 keeps the current day, 1 steps one day forward and 2 steps one day back. Each branch
     * derives currentDate, the request date ending in 00:00:00 and the date-only label from the
     * shared calendar, then calls getData. Example: two left taps put the calendar two days back.
     * The next two right taps move it one day and then back to today, and a third right tap is
     * ignored.
     */
    private void setDate(int type) {
        if (type == 0) {

            currentDate = calendar.getTime();
            statisticDate = DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd 00:00:00");
            tv_date.setText(DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd "));
            getData();
        } else if (type == 1) {
            // The year and day of the year are compared with today. When they match, the
            // step is ignored: no date change and no request.
            Calendar today = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                return;
            }
            calendar.add(Calendar.DATE, 1);
            currentDate = calendar.getTime();
            statisticDate = DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd 00:00:00");
            tv_date.setText(DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd "));
            getData();
        } else if (type == 2) {
            // There is no lower bound, so the back arrow can keep stepping to earlier days.
            calendar.add(Calendar.DATE, -1);
            currentDate = calendar.getTime();
            statisticDate = DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd 00:00:00");
            tv_date.setText(DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd "));
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for every click. Ids other than the two arrows do nothing more
        // here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_leftArrow:
                setDate(2);
                break;
            case R.id.iv_rightArrow:
                setDate(1);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendancedor;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
