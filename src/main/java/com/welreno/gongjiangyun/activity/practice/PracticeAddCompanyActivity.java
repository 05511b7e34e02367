/*
 * Collects a replacement enterprise for an internship and submits it as an application. initView
 * takes internshipId and enterpriseId from the Intent extras (MyPracticeActivity supplies both)
 * and wires up the inputs. onClick then either validates and posts the form, or opens a
 * year/month/day picker for the start or end date. The start picker records the chosen Date in
 * startDate, which the end picker uses as its lower bound, so the start must be chosen first.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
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
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *  更换实习企业界面
 *
 */


public class PracticeAddCompanyActivity extends BaseActiviy {

    /**
     * The internship's current enterprise, sent as orgEnterprise in the application.
     */
    private int enterpriseId;
    private int internshipId;
    private EditText et_address;
    private EditText et_name;
    private EditText et_code;
    private EditText et_contacts;
    private EditText et_phone;
    private EditText et_introduce;
    private TextView tv_startTime;
    private TextView tv_endTime;
    /**
     * Set only when a start date is accepted. It stays null until then, and the end picker depends
     * on it.
     */
    private Date startDate;
    private TextView tv_commit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_addcommpany;
    }

    @Override
    public void initView() {
        setTitle("更换我的企业");
        // getExtras() must be non-null, so the screen has to be started with a Bundle. A missing
        // key reads as 0.
        enterpriseId = getIntent().getExtras().getInt("enterpriseId");
        internshipId = getIntent().getExtras().getInt("internshipId");
        et_address = (EditText) findViewById(R.id.et_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_commit=  (TextView) findViewById(R.id.tv_commit);
        ButtonBgUtils.setCardBg( tv_commit,4,0xff3272fa,0x803272fa);
        tv_commit.setOnClickListener(this);

        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_commit:
                // Checks run in this order and stop at the first empty field, showing only that
                // field's message. The introduction and both dates are not required; they are sent
                // as whatever text they hold, possibly empty.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showShort("企业全称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtils.showShort("机构代码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_address.getText().toString())) {
                    ToastUtils.showShort("企业地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_contacts.getText().toString())) {
                    ToastUtils.showShort("联系人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showShort("联系电话不能为空");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("enterpriseName", et_name.getText().toString());
                map.put("enterpriseIntro", et_introduce.getText().toString());
                map.put("code", et_code.getText().toString());
                map.put("address", et_address.getText().toString());
                map.put("contacts", et_contacts.getText().toString());
                map.put("phone", et_phone.getText().toString());
                map.put("startTime", tv_startTime.getText().toString());
                map.put("endTime", tv_endTime.getText().toString());
                map.put("type",2);
                map.put("internshipId", internshipId);
                map.put("orgEnterprise",enterpriseId);
                map.put("schoolId", MyApp.loginInfo.getSchoolId());
                map.put("studentId", MyApp.loginInfo.getStudentId());
                // The success handler does nothing; the toast and finish happen in onComplete.
                // RxJava calls onComplete only after a stream ends without error, so a failed
                // submit leaves the form open with its input.
                RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                        .saveApplyEnterprise(map)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<Object>(this, true) {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                ToastUtils.showShort("更换企业申请已提交，请等待审核");
                                finish();
                            }

                            @Override
                            protected void onSuccess(Object t) {

                            }
                        });

                break;
            case R.id.tv_startTime:
                // Upper bound for the start picker is one year from now; the lower bound is the
                // current moment.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, 1);
                TimePickerView pvTime = new TimePickerBuilder(PracticeAddCompanyActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // A day earlier than now is refused with a toast, and startDate and the
                        // label stay unchanged.
                        if (date.before(new Date())) {
                            ToastUtils.showShort("开始时间不能小于当前时间");
                        } else {
                            startDate = date;
                            // Shown as yyyy-MM-dd, the same text that is later sent as startTime.
                            tv_startTime.setText(DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM-dd"));
                        }


                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setTitleText("请选择时间")
                        .setRangDate(Calendar.getInstance(), calendar)
                        .setCancelColor(0xff999999)
                        .build();
                pvTime.show();
                break;
            case R.id.tv_endTime:
                // The label is filled only when startDate is set, so a non-empty label means
                // startDate is non-null for the Calendar setup below.
                if (TextUtils.isEmpty(tv_startTime.getText())) {
                    ToastUtils.showShort("请先选择开始时间");
                    return;
                }
                // The end picker spans from startDate to one year after it. For example, a start
                // on day D allows end dates from D through D plus one year.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(startDate);
                calendar1.add(Calendar.YEAR, 1);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(startDate);

                TimePickerView pvTime1 = new TimePickerBuilder(PracticeAddCompanyActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // A date before startDate is refused with a toast, and the end label keeps
                        // its previous text.
                        if (date.before(startDate)) {
                            ToastUtils.showShort("结束时间不能小于开始时间");
                        } else {
                            tv_endTime.setText(DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM-dd"));
                        }


                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setTitleText("请选择时间")
                        .setRangDate(calendar2, calendar1)
                        .isCenterLabel(true)
                        .setCancelColor(0xff999999)
                        .build();
                pvTime1.show();
                break;

        }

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
}
