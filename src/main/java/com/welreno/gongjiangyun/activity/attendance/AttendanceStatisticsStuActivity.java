/*
 * Shows one student's attendance records for a selected month, together with a leave count that
 * opens the leave history. The intent supplies the class, student and course filters, and a shared
 * Calendar holds the selected month. setDate moves the month and calls getData. Each response
 * rebuilds the expandable list adapter and refreshes the header. Tapping a child record opens
 * InAndOutInfoActivity or AttendanceDetailsStuActivity depending on the record type. leaveCount,
 * set from the latest response, decides whether the leave link responds.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.askforleave.LeaveRecordActivity;
import com.welreno.gongjiangyun.adapter.MyExpandableListviewAdapter;
import com.welreno.gongjiangyun.entity.AttendanceRecord;
import com.welreno.gongjiangyun.entity.AttendanceStudentStatistics;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AttendanceStatisticsStuActivity extends BaseActiviy {
    private ImageView iv_head, iv_gender;
    private TextView tv_class, tv_name, tv_leaveCount, tv_date;
    private ExpandableListView expandableListView;
    private MyExpandableListviewAdapter myAdapter;
    /**
     * classId stays 0 when it is absent, and getData treats 0 as no class filter. leaveCount
     * starts at 0, so the leave link does nothing before the first response.
     */
    private int classId,leaveCount=0;
    private String studentId,courseId;
    private Date currentDate;
    private Calendar calendar = Calendar.getInstance();
    private String selectDate;

    @Override
    public void initView() {
        setTitle("考勤统计");
        Bundle extras = getIntent().getExtras();
        // Without extras, all three filters keep their defaults: classId is 0, and studentId and
        // courseId are null.
        if (extras != null) {
            classId = extras.getInt("classId");
            studentId = extras.getString("studentId");
            courseId = extras.getString("courseId");
        }
        tv_leaveCount = (TextView) findViewById(R.id.tv_leaveCount);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_leaveCount.setOnClickListener(this);
        findViewById(R.id.iv_leftArrow).setOnClickListener(this);
        findViewById(R.id.iv_rightArrow).setOnClickListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.expandedListView);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // myAdapter is only set in onSuccess, but children exist only once it is attached,
                // so a child click always finds it.
                AttendanceRecord attendanceRecord= (AttendanceRecord) myAdapter.getChild(groupPosition,childPosition);
                // Records of type "2" go to InAndOutInfoActivity with the check id as a string
                // under "id". Every other type goes to AttendanceDetailsStuActivity, which reads
                // the id back with getInt("studyCheckId").
                if (TextUtils.equals("2",attendanceRecord.getType())){
                    Bundle bundle=new Bundle();
                    bundle.putString("id",attendanceRecord.getStudyCheckId()+"");
                    startActivity(InAndOutInfoActivity.class,bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("studyCheckId", attendanceRecord.getStudyCheckId());
                    startActivity(AttendanceDetailsStuActivity.class, bundle);
                }
                return false;
            }
        });
        setDate(0);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_leftArrow:
                setDate(2);
                break;
            case R.id.iv_rightArrow:
                setDate(1);
                break;
            case R.id.tv_leaveCount:
                // Opens the leave history only when the latest response listed at least one leave.
                // Only studentId is passed on.
                if (leaveCount>0){
                    Bundle bundle = new Bundle();
                    bundle.putString("studentId", studentId);
                    startActivity(LeaveRecordActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Type 0 keeps the current month, 1 steps one month forward and 2 steps one month back, with
     * no bound in either direction. Calendar clamps the day of month: stepping forward from the
     * 31st of a 31-day month into a 30-day month lands on the 30th, and the next step keeps the
     * 30th. The request date carries that day with a 00:00:00 ending, while the label shows only
     * the year and month.
     */
    private void setDate(int type) {
        if (type == 0) {

            currentDate = calendar.getTime();
        } else if (type == 1) {

            calendar.add(Calendar.MONTH, 1);
            currentDate = calendar.getTime();
        } else if (type == 2) {
            calendar.add(Calendar.MONTH, -1);
            currentDate = calendar.getTime();
        }
        selectDate = DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM-dd 00:00:00");
        tv_date.setText(DateUtils.getStrTime(currentDate.getTime(), "yyyy-MM "));

        getData();
    }

    private void getData() {
        Map<String, Object> data = new HashMap<>();
        // A classId of 0 and an empty courseId both mean no filter, so those keys are left out.
        // studentId and checkDate are always sent, with studentId sent even when it is null.
        if (classId != 0) {
            data.put("classId", classId);
        }
        if (!TextUtils.isEmpty(courseId)) {
            data.put("courseId", courseId);
        }
        data.put("studentId", studentId);
        data.put("checkDate", selectDate);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStudentStatistics(data)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<AttendanceStudentStatistics>(AttendanceStatisticsStuActivity.this, true) {
                    @Override
                    protected void onSuccess(AttendanceStudentStatistics entity) {
                        // A new adapter is built from each response and group 0 is expanded again,
                        // so switching months discards the old list and its expansion state.
                        myAdapter = new MyExpandableListviewAdapter(AttendanceStatisticsStuActivity.this, entity);
                        expandableListView.setAdapter(myAdapter);
                        expandableListView.expandGroup(0);
                        // The header fields are rewritten from each response, so they refresh on
                        // every month change.
                        GlideUtils.loadDetaultImg(entity.getHeadImg(),iv_head);
                        // As on the details screen, only "1" picks the male icon. Any other value,
                        // including null, picks the female icon.
                        if (TextUtils.equals(entity.getGender(),"1")){
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_man));
                        }else {
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_woman));
                        }
                        tv_name.setText(entity.getStudentName());
                        tv_class.setText(entity.getClassName());
                        // The click gate and the "共N次" label both come from the size of the leave
                        // list, which must not be null.
                        leaveCount=entity.getLeaveList().size();
                        tv_leaveCount.setText("共" + entity.getLeaveList().size() + "次");
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_attendancestatistics;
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
