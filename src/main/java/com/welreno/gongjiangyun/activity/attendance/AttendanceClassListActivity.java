/*
 * Lists, for one of the teacher's courses, attendance statistics by class for a single day. A
 * Calendar field holds the displayed day; the arrows shift it by one day and reload the list. The
 * first load waits for the course list: it picks the first course, shows its name and fetches
 * classes for the current date. Tapping the title opens the course dialog, fetching courses first
 * if none are cached. Tapping a class row opens the teacher statistics screen with the course and
 * class ids.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.AttendanceClassAdapter;
import com.welreno.gongjiangyun.entity.ClassInfo;
import com.welreno.gongjiangyun.entity.SchoolCourse;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.dialog.BottomSelectDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceClassListActivity extends BaseActiviy {
    private RecyclerView recyclerView;
    private AttendanceClassAdapter mAdapter;
    private List<ClassInfo> data=new ArrayList<>();
    /**
     * Source of the shown date; setDate changes it in place, so each arrow tap moves one day
     * further from the last.
     */
    private Calendar calendar=Calendar.getInstance();
    private Date currentDate;
    /**
     * Midnight timestamp string for the shown day, sent as the time parameter of every class
     * request.
     */
    private String selectDate;
    private TextView tv_date;
    private BottomSelectDialog dialog;
    private List<SchoolCourse> courses;
    private TextView tv_title;
    /**
     * Current course; both the arrow reloads and row taps read it.
     */
    private int courseId;

    @Override
    public void initView() {
        // The base title bar is hidden; this layout brings its own back button, title and date
        // arrows.
        showTitle(false);
        tv_date=findViewById(R.id.tv_date);
        tv_title=findViewById(R.id.tv_title2);
        findViewById(R.id.rl_back2).setOnClickListener(this);
        findViewById(R.id.iv_rightArrow).setOnClickListener(this);
        findViewById(R.id.iv_leftArrow).setOnClickListener(this);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mAdapter=new AttendanceClassAdapter(data);
        // Shown while the adapter has no classes, e.g. before the first load or when the server
        // returns none.
        mAdapter.setEmptyView(ErrorViewUtils.getView(4,this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassInfo classInfo= (ClassInfo) adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putInt("courseId",courseId);
                bundle.putInt("classId",classInfo.getClassId());
                bundle.putString("className", classInfo.getClassName());
                startActivity(AttendanceStatisticsTeacherActivity.class,bundle);
            }
        });
        recyclerView.setAdapter(mAdapter);
        tv_title.setOnClickListener(this);
        // Only sets today's date without a request, because courseId is not known yet;
        // getCourseList loads the list once the courses arrive, using the selectDate set here.
        setDate(0);
        getCourseList(false);
        initDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_leftArrow:
                setDate(2);
                break;
            case R.id.iv_rightArrow:
                setDate(1);
                break;
            case R.id.rl_back2:
                finish();
                break;
            case R.id.tv_title2:
                // With no courses cached, fetch with show true so the dialog opens after the data
                // arrives.
                if(courses==null||courses.size()==0){
                    getCourseList(true);
                    return;
                }
                dialog.show();
                dialog.setCourseData(courses,3);
                break;
        }
    }

    /**
     *
     * @param type 0 是当前日期 1 是+1天 2 是-1天
     */
    private void setDate(int type) {
        if(type==0){
            currentDate=calendar.getTime();
            // The time is written as 00:00:00 whatever the clock says, so the request names the
            // start of the day, while the label shows only the date.
            selectDate=DateUtils.getStrTime(currentDate.getTime(),"yyyy-MM-dd 00:00:00");
            tv_date.setText(DateUtils.getStrTime(currentDate.getTime(),"yyyy-MM-dd "));
        }else if(type==1){
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            currentDate=calendar.getTime();
            selectDate=DateUtils.getStrTime(currentDate.getTime(),"yyyy-MM-dd 00:00:00");
            tv_date.setText(DateUtils.getStrTime(currentDate.getTime(),"yyyy-MM-dd "));
            getClassData(courseId,selectDate);
        }else if(type==2){
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            currentDate=calendar.getTime();
            selectDate=DateUtils.getStrTime(currentDate.getTime(),"yyyy-MM-dd 00:00:00");
            tv_date.setText(DateUtils.getStrTime(currentDate.getTime(),"yyyy-MM-dd "));
            getClassData(courseId,selectDate);
        }

    }
    /**
     * On success it always switches to the first course and reloads, including on the title-tap
     * retry, so a previous course choice is replaced. An empty or null list leaves the title and
     * list unchanged.
     */
    private void getCourseList(boolean show) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getCourseList(MyApp.loginInfo.getTeacherId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<SchoolCourse>>(this,false) {
                    @Override
                    protected void onSuccess(List<SchoolCourse> s) {
                        courses=s;
                        if(courses!=null&&courses.size()>0){
                            // Uses selectDate, so a day already changed with the arrows is kept.
                            getClassData( courses.get(0).getCourseId(),selectDate);
                            courseId= courses.get(0).getCourseId();
                            tv_title.setText(courses.get(0).getCourseName());
                            if(show){
                                dialog.show();
                                dialog.setCourseData(courses,3);
                            }
                        }
                    }
                });
    }
    /**
     * replaceData swaps the whole adapter content for the server list of the given course and day.
     */
    private void getClassData(int courseId,String time) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStatisticsClassList(MyApp.loginInfo.getTeacherId(),courseId,time)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<ClassInfo>>(this,true) {
                    @Override
                    protected void onSuccess(List<ClassInfo> s) {
                        mAdapter.replaceData(s);
                    }
                });
    }

    private void initDialog() {
        dialog=new BottomSelectDialog(this);
        dialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object object) {
                if(object instanceof SchoolCourse){
                    // Stored so later arrow taps and row taps use the newly chosen course; the
                    // list reloads for the date currently shown.
                    courseId=((SchoolCourse) object).getCourseId();
            getClassData(courseId,selectDate);
            tv_title.setText(((SchoolCourse) object).getCourseName());
                }
            }
        });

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
    @Override
    public int getLayoutId() {
        return R.layout.activity_attendanceclasslist;
    }


}
