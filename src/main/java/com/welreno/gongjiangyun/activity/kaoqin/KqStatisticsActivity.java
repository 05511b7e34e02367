/*
 * Shows the logged-in student's attendance statistics for one month in an expandable list, with
 * arrows that step the month back or forward. initView fills the header from MyApp.loginInfo,
 * starts at the current year and month from DateUtils, and calls getData. Each arrow click shifts
 * the shared year and month fields, rewrites the date label and calls getData again. getData
 * requests that month's statistics and, on success, installs a fresh adapter; tapping a child row
 * opens KqDetailsActivity with that row's record id.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.KqStuStatisticsAdapter;
import com.welreno.gongjiangyun.entity.KqStuStatistics;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 考勤统计
 */

public class KqStatisticsActivity extends BaseActiviy {
    private CircleImageView iv_head;
    private TextView tv_name,tv_class,tv_date;
    private ImageView iv_rightArrow;
    private ExpandableListView expandableListView;

    /**
     * The displayed month, kept in 1–12 by the wrap logic in onClick; both fields feed the date
     * label and the checkDate request parameter.
     */
    private int year,month;
    /**
     * Replaced on every successful load, so the child click handler reads rows from the latest
     * response.
     */
    private KqStuStatisticsAdapter myAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq_statistics;
    }

    @Override
    public void initView() {
        setTitle("考勤统计");

        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_class = findViewById(R.id.tv_class);
        tv_date = findViewById(R.id.tv_date);
        iv_rightArrow = findViewById(R.id.iv_rightArrow);
        findViewById(R.id.iv_leftArrow).setOnClickListener(this);
        findViewById(R.id.iv_rightArrow).setOnClickListener(this);
        expandableListView = findViewById(R.id.expand);

        GlideUtils.loadCircleImg(MyApp.loginInfo.getHeadImg(),iv_head);
        tv_name.setText(MyApp.loginInfo.getName());
        tv_class.setText(MyApp.loginInfo.getClassName());

        year =  DateUtils.getYear();
        month = DateUtils.getMonth();
        // The month is zero-padded to two digits, so month 3 shows as year-03, the same form
        // getData sends as checkDate.
        tv_date.setText(year +"-"+(month<10?"0"+month:month));

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The child is cast to IsCheckListBean and its record id goes to the details
                // screen under the key "id".
                KqStuStatistics.IsCheckListBean bean = (KqStuStatistics.IsCheckListBean) myAdapter.getChild(groupPosition, childPosition);
                Bundle b = new Bundle();
                b.putInt("id",bean.getRecordId());
                startActivity(KqDetailsActivity.class,b);

                // Returning false leaves the click unconsumed for the list view.
                return false;
            }
        });

        getData();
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
    public void onClick(View v) {
        super.onClick(v);
        // Fast repeat taps are dropped, so they do not step several months and fire several
        // requests.
        if (ButtonUtils.isFastDoubleClick()){
            return;
        }

        int i = v.getId();
        if (i == R.id.iv_leftArrow) {
            // January wraps to December of the previous year, so month 1 becomes 12 and the year
            // drops by one; other months just decrement.
            if (month == 1){
                month = 12;
                year--;
            }else {
                month--;
            }
            tv_date.setText(year +"-"+(month<10?"0"+month:month));
            iv_rightArrow.setVisibility(View.VISIBLE);
            getData();

        } else if (i == R.id.iv_rightArrow) {
            // December wraps to January of the next year, so month 12 becomes 1 and the year rises
            // by one.
            if (month == 12){
                month = 1;
                year++;
            }else {
                month++;
            }
            tv_date.setText(year +"-"+(month<10?"0"+month:month));
            iv_rightArrow.setVisibility(View.VISIBLE);
            getData();

        }

    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", MyApp.loginInfo.getStudentId() );
        map.put("checkDate",year +"-"+(month<10?"0"+month:month) );

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .stuAttendanceStatistics(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<KqStuStatistics>(this, true) {
                    @Override
                    protected void onSuccess(KqStuStatistics stuStatistics) {

                        // A new adapter is built per response rather than updating the old one.
                        myAdapter = new KqStuStatisticsAdapter(KqStatisticsActivity.this,stuStatistics);
                        expandableListView.setAdapter(myAdapter);

                    }
                });

    }
}
