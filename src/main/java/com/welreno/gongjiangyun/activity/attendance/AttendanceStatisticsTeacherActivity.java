/*
 * Shows a teacher one class's attendance for a single day, split into two six-column grids of
 * abnormal and normal students, with arrows that step the day back and forth. setDate moves the
 * shared calendar, derives the request date and the label, then calls getData, which fills both
 * adapters from the server reply. classId and courseId come from the launching intent and are used
 * for every request and passed on when a student is tapped. Tapping a student in either grid opens
 * AttendanceStatisticsStuActivity for that student.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.AttendanceStatisticsAdapter;
import com.welreno.gongjiangyun.entity.AttendanceClassStatistics;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceStatisticsTeacherActivity extends BaseActiviy {

    private RecyclerView abnormalRecycler, normalRecycler;
    private List<StuInfo> normaldata = new ArrayList<>();
    private List<StuInfo> abnormaldata = new ArrayList<>();
    private AttendanceStatisticsAdapter abnormaAdapter;
    private AttendanceStatisticsAdapter normaAdapter;
    private String className;
    /**
     * Holds the day being viewed; the arrows change this instance in place, so repeated taps add
     * up from the day the screen opened.
     */
    private Calendar calendar = Calendar.getInstance();
    private Date currentDate;
    /**
     * Date sent to getClassStatisticsDetail, rebuilt by every setDate call.
     */
    private String selectDate;
    private TextView tv_date;
    private int classId;
    private int courseId;

    /**
     * Returns null, as do createPresenter and createModel; this screen has no presenter or model
     * and calls the API directly in getData.
     */
    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendancestatisticsteacher;
    }

    @Override
    public void initView() {
        // The launching intent must carry extras with className, classId and courseId; getInt
        // yields 0 for an absent key.
        className=getIntent().getExtras().getString("className");
        classId=getIntent().getExtras().getInt("classId");
        courseId=getIntent().getExtras().getInt("courseId");
        setTitle(className);
        tv_date = (TextView) findViewById(R.id.tv_date);
        findViewById(R.id.iv_rightArrow).setOnClickListener(this);
        findViewById(R.id.iv_leftArrow).setOnClickListener(this);
        abnormalRecycler = (RecyclerView) findViewById(R.id.abnormalRecycler);
        normalRecycler = (RecyclerView) findViewById(R.id.normalRecycler);
        // Six students per row in each grid.
        abnormalRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        normalRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        abnormaAdapter = new AttendanceStatisticsAdapter(abnormaldata);
        abnormaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StuInfo data=(StuInfo)adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putInt("classId",classId);
                // courseId goes out as a String although classId stays an int, so the receiving
                // activity must read the two keys with matching types.
                bundle.putString("courseId",courseId+"");
                bundle.putString("studentId",data.getStudentId());
                startActivity(AttendanceStatisticsStuActivity.class,bundle);
            }
        });
        normaAdapter = new AttendanceStatisticsAdapter(normaldata);
        normaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StuInfo data=(StuInfo)adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putInt("classId",classId);
                bundle.putString("courseId",courseId+"");
                bundle.putString("studentId",data.getStudentId());
                startActivity(AttendanceStatisticsStuActivity.class,bundle);
            }
        });
        abnormalRecycler.setAdapter(abnormaAdapter);
        normalRecycler.setAdapter(normaAdapter);
        // Starts on the current day and triggers the first load.
        setDate(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_leftArrow:
                // Left arrow goes back one day, right arrow forward one.
                setDate(2);
                break;
            case R.id.iv_rightArrow:
                setDate(1);
                break;
            default:
                break;
        }
    }

    private void getData() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getClassStatisticsDetail(classId, courseId, selectDate)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<AttendanceClassStatistics>(this, true) {
                    @Override
                    protected void onSuccess(AttendanceClassStatistics attendanceClassStatistics) {

                        // A null or empty list is replaced by a new empty list, so students from
                        // the previously viewed day do not stay on screen.
                        if(attendanceClassStatistics.getAbnormalStudentList()==null||attendanceClassStatistics.getAbnormalStudentList().size()==0){
                            abnormaAdapter.replaceData(new ArrayList<StuInfo>());
                        }else {
                            abnormaAdapter.replaceData(attendanceClassStatistics.getAbnormalStudentList());
                        }

                        if(attendanceClassStatistics.getNormalStudentList()==null||attendanceClassStatistics.getNormalStudentList().size()==0){
                            normaAdapter.replaceData(new ArrayList<StuInfo>());
                        }else {
                            normaAdapter.replaceData(attendanceClassStatistics.getNormalStudentList());
                        }


                    }
                });
    }


    /**
     * 0: today, 1: next day, 2: previous day
     */
    private void setDate(int i) {
        // Any code other than 0, 1 or 2 leaves currentDate as it was, and on a first call it would
        // still be null.
        if (i == 0) {
            currentDate = calendar.getTime();
        } else if (i == 1) {
            // Calendar.add rolls month and year as needed, e.g. one day after 31 January gives 1
            // February.
            calendar.add(Calendar.DATE, 1);
            currentDate = calendar.getTime();
        } else if (i == 2) {
            calendar.add(Calendar.DATE, -1);
            currentDate = calendar.getTime();
        }
        // Only the date part comes from currentDate; the time in the pattern is written as a fixed
        // 00:00:00, so every request names the start of the chosen day.
        selectDate=DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd 00:00:00");

        tv_date.setText(DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd "));

        // Every date change, including the initial one, issues a fresh request.
        getData();
    }
}
