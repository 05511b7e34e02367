/*
 * Shows the logged-in student's class details and sends a tap on the status field to either an
 * edit screen or a read-only screen. initView binds the text views and then starts two independent
 * network requests, both keyed by the student id in MyApp.loginInfo. getUserInfo fills the visible
 * fields, and getStuStatus stores status, startTime, endTime and type in fields. The click
 * listener reads those fields only when tapped, so a tap before the second response arrives sees
 * status still at its default 0 and opens the read-only screen.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoActivity extends BaseActiviy {

    private TextView tv_studentNo,tv_class,tv_majorName,tv_schoolYearName,tv_dormityName,tv_studentStatus;
    private RelativeLayout rl_stuStatus;

    /**
     * Set by getStuStatus; 1 picks the edit screen on tap, and any other value, including the
     * default 0 before the response arrives, picks the read-only screen.
     */
    private int status;
    /**
     * startTime and endTime are forwarded to the edit screen; type is stored but not read anywhere
     * in this class.
     */
    private String startTime,endTime,type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_studeninfo;
    }

    @Override
    public BaseModel createModel() {
        return null;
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
    public void initView() {
        setTitle("班级信息");
        tv_studentNo = findViewById(R.id.tv_studentNo);
        tv_class = findViewById(R.id.tv_class);
        tv_majorName = findViewById(R.id.tv_majorName);
        tv_schoolYearName = findViewById(R.id.tv_schoolYearName);
        tv_dormityName = findViewById(R.id.tv_dormityName);
        tv_studentStatus = findViewById(R.id.tv_studentStatus);
        rl_stuStatus = findViewById(R.id.rl_stuStatus);

        // The two requests are not chained, so their responses may arrive in either order; each
        // callback writes only its own views or fields.
        getUserInfo();

        getStuStatus();
        tv_studentStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a response with status 1 sends startTime, endTime and studentNo to the
                // edit screen, while status 0 sends only studentNo to the read-only screen.
                if (status ==1){ //编辑
                    Bundle bundle = new Bundle();
                    bundle.putString("startTime",startTime);
                    bundle.putString("endTime",endTime);
                    bundle.putString("studentNo", MyApp.loginInfo.getStudentNo());
                    startActivity(StudentStatusInfoEditActivity.class,bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("studentNo", MyApp.loginInfo.getStudentNo());
                    startActivity(StudentStatusInfoActivity.class,bundle);
                }
            }
        });
    }

    //获取用户信息
    private void getUserInfo() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStudentInfo(MyApp.loginInfo.getStudentId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginInfo>(this, false) {
                    @Override
                    protected void onSuccess(LoginInfo loginInfo) {
                        // The status field shows the typeStr text from this response, but which
                        // screen a tap opens depends only on the status value from getStuStatus.
                        tv_studentNo.setText(loginInfo.getStudentNo());
                        tv_class.setText(loginInfo.getClassName());
                        tv_majorName.setText(loginInfo.getMajorName());
                        tv_schoolYearName.setText(loginInfo.getSchoolYearName());
                        tv_dormityName.setText(loginInfo.getDormityName());
                        tv_studentStatus.setText(loginInfo.getTypeStr());
                    }
                });
    }

    private void getStuStatus(){
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).studentRegistratJudgeUpdate(MyApp.loginInfo.getStudentId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            // The payload arrives as an untyped Object and is reparsed from its
                            // string form. If that text is not valid JSON the exception is only
                            // printed and the fields keep their earlier values. optInt gives 0 and
                            // optString gives an empty string for missing keys, so an absent
                            // status opens the read-only screen.
                            JSONObject jsonObject = new JSONObject(data.toString());
                            status = jsonObject.optInt("status");
                            startTime = jsonObject.optString("startTime");
                            endTime = jsonObject.optString("endTime");
                            type = jsonObject.optString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
