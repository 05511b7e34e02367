/*
 * Shows one student's single attendance check. It reads a check id from the launching intent, asks
 * the API service for that check's details, and fills the header images and text fields when the
 * response arrives. initView binds every view before calling getData, so the success callback
 * always has views to write to. The model, view and presenter factories all return null, so the
 * screen does its loading directly rather than through a presenter.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StudentAttendaceDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;

public class AttendanceDetailsStuActivity extends BaseActiviy {
    private ImageView iv_head, iv_gender;
    private TextView tv_class, tv_name, tv_remark, tv_courseName, tv_teacherName, tv_type, tv_address, tv_time;
    /**
     * Read with getInt from the intent key "studyCheckId", so a missing key gives 0.
     * AttendanceStatisticsStuActivity sets this key with putInt.
     */
    private int studyCheckId;

    @Override
    public void initView() {
        setTitle("考勤详情");
        // The launching intent must carry extras, because the next line dereferences them without
        // a check.
        Bundle extras = getIntent().getExtras();
        studyCheckId = extras.getInt("studyCheckId");
        iv_head=(ImageView) findViewById(R.id.iv_head);
        iv_gender=(ImageView) findViewById(R.id.iv_gender);
        tv_class=(TextView) findViewById(R.id.tv_class);
        tv_name=(TextView) findViewById(R.id.tv_name);
        tv_remark=(TextView) findViewById(R.id.tv_remark);
        tv_courseName=(TextView) findViewById(R.id.tv_courseName);
        tv_teacherName=(TextView) findViewById(R.id.tv_teacherName);
        tv_type=(TextView) findViewById(R.id.tv_type);
        tv_address=(TextView) findViewById(R.id.tv_address);
        tv_time=(TextView) findViewById(R.id.tv_time);
        // Runs after all views are bound, so the request's callback never meets an unbound view.
        getData();
    }

    private void getData() {
        // Fetches the details of the check chosen by studyCheckId. The two compose steps apply the
        // shared RxUtils helpers before the entity reaches onSuccess.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStudentStudyCheckDetail(studyCheckId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StudentAttendaceDetails>(AttendanceDetailsStuActivity.this, true){

                    @Override
                    protected void onSuccess(StudentAttendaceDetails entity) {
                        GlideUtils.loadDetaultImg(entity.getHeadImg(),iv_head);
                        // Only the exact string "1" selects the male icon. Any other value,
                        // including null, falls to the female icon.
                        if (TextUtils.equals(entity.getGender(),"1")){
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_man));
                        }else {
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_woman));
                        }
                        tv_address.setText(entity.getAddress());
                        tv_remark.setText(entity.getRemark());
                        tv_class.setText(entity.getClassName());
                        tv_teacherName.setText(entity.getTeacherName());
                        tv_courseName.setText(entity.getCourseName());
                        tv_type.setText(entity.getCheckTypeName());
                        tv_time.setText(entity.getCheckDate());
                        tv_name.setText(entity.getStudentName());
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendancedetailsstu;
    }

    @Override
    public BaseModel createModel() {
        // Returns null, as createView and createPresenter do, because all loading happens in
        // getData.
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
