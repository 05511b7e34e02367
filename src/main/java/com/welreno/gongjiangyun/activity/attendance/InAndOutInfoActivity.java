/*
 * Shows one attendance record, fetched by the "id" extra of the launching intent, and lets the
 * user change a record whose attendance code is "2" to code 1 after confirming in a two-button
 * dialog. initView binds the views and starts the first fetch. getData fills the views and keeps
 * the record, student id and class id in fields. onClick reads those fields, so tapping the status
 * or the details view does nothing until a fetch has succeeded. When the update request completes,
 * the record is fetched again so the shown status refreshes.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.MainActivity;
import com.welreno.gongjiangyun.entity.AttendanceRecordDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;

import java.util.HashMap;
import java.util.Map;

/**
 * 出入信息
 */
public class InAndOutInfoActivity extends BaseActiviy {

    /**
     * Created on first use and reused for later prompts.
     */
    private TwoBtnDiaolog twoBtnDiaolog;
    /**
     * Record id read from the intent; every getData call requests this same record.
     */
    private String attendanceId;

    private ImageView iv_head;
    private ImageView iv_gender;
    private TextView tv_name;
    private TextView tv_status;
    private TextView tv_className;
    private TextView tv_bflag;
    private TextView tv_locale;
    private TextView tv_time;

    /**
     * Last record loaded successfully; null until the first fetch succeeds, which keeps status
     * taps inert before then.
     */
    private AttendanceRecordDetails entity;
    /**
     * Copied from the loaded record; the details button returns early while this is still null.
     */
    private Integer studentId;
    private Integer classId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inandoutinfo;
    }

    @Override
    public void initView() {
        showColseImg(true);
        Bundle mBundle = this.getIntent().getExtras();
        // The launching intent must carry extras holding an "id" string, because getExtras returns
        // null when there are none.
        attendanceId = mBundle.getString("id");

        setTitle("出入详情");

        findViewById(R.id.tv_checkDetails).setOnClickListener(this);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_className = findViewById(R.id.tv_class);
        tv_bflag = findViewById(R.id.tv_bflag);
        tv_time = findViewById(R.id.tv_time);
        tv_locale = findViewById(R.id.tv_locale);
        tv_status = findViewById(R.id.tv_status);
        iv_gender = findViewById(R.id.iv_gender);
        tv_status.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_close:
                ActivityManager.getInstance().finishOtherActivity(MainActivity.class);
                break;
            case R.id.tv_status:
                if (entity == null) return;
                // Only attendance code "2" opens the change prompt; a tap on any other status is
                // ignored.
                if (TextUtils.equals("2", entity.getAttendance())) {
                    showTipDialog();
                }
                break;
            case R.id.tv_checkDetails:
                if (studentId == null) return;
                Bundle bundle = new Bundle();
                // The target screen receives the student id as a string but the class id as an
                // int.
                bundle.putString("studentId", studentId + "");
                bundle.putInt("classId", classId);
                startActivity(AttendanceStatisticsStuActivity.class, bundle);
                break;

        }
    }

    private void showTipDialog() {

        if (twoBtnDiaolog == null) {
            twoBtnDiaolog = new TwoBtnDiaolog(InAndOutInfoActivity.this);
        }
        // Texts, colours and the listener are set again on every call, so the reused dialog always
        // shows this prompt.
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("提示");
        twoBtnDiaolog.getTv_message().setText("是否将考勤状态更改为正常");
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        twoBtnDiaolog.getTv_leftBtn().setText("再想想");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xff999999);
        twoBtnDiaolog.getTv_rightBtn().setText("确定更改");
        twoBtnDiaolog.getTv_rightBtn().setTextColor(0xffFF1717);
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                // The update is sent only from the confirm button; the other button just closes
                // the dialog.
                twoBtnDiaolog.dismiss();
                updateStatus();
            }
        });
    }

    /**
     * Sends the loaded record's id with attendance 1. It relies on entity being set, which holds
     * because the dialog can only be opened after a fetch has succeeded.
     */
    private void updateStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", entity.getId());
        map.put("attendance", 1);

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .updataRecordInfo(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    // The refetch runs in onComplete, which RxJava does not call after an error,
                    // so the details are reloaded only after the update finishes normally.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getData();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                    }
                });
    }


    private void getData() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getAttendanceDetails(attendanceId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<AttendanceRecordDetails>(this, true) {
                    @Override
                    protected void onSuccess(AttendanceRecordDetails data) {
                        // Ids are stored first so the details button can use them once this
                        // callback has run.
                        studentId = data.getStudentId();
                        classId = data.getStudentClassId();

                        tv_className.setText(data.getStudentClassName());
                        tv_name.setText(data.getStudentName());

                        GlideUtils.loadCircleImg(data.getStudentHeadImg(), iv_head);

                        tv_bflag.setText(data.getBflagStr());
                        tv_locale.setText(data.getLocale());
                        tv_time.setText(data.getLocaleTime());
                        tv_status.setText(data.getAttendanceStr());

                        // A gender of "1" selects the man icon; any other value, including null,
                        // selects the woman icon.
                        if (TextUtils.equals(data.getStudentGender(), "1")) {
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_man));
                        } else {
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_woman));
                        }

                        // The colour is keyed to the same code "2" that makes the status tappable.
                        if (TextUtils.equals("2", data.getAttendance())) {
                            tv_status.setTextColor(0xFFFF8F1F);
                        } else {
                            tv_status.setTextColor(0xff999999);
                        }
                        // entity is assigned last, so the status click only ever sees a record
                        // whose views are already filled.
                        entity = data;
                    }
                });
    }

    /**
     * This screen uses no MVP presenter, view or model, so all three factories return null.
     */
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

}
