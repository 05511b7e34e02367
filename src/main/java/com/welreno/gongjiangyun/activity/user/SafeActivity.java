/*
 * Shows the account's security page: the logged-in phone number from MyApp.loginInfo, entries to
 * the password and phone-change pages, and a face-record status. The status is fetched again in
 * every onResume, so it refreshes when the user returns from UpdateFaceActivity. A tap on the
 * status passes the most recently fetched picture value on to that page.
 */
package com.welreno.gongjiangyun.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;

public class SafeActivity extends BaseActiviy {
    private TextView tv_phone;
    /**
     * Last picture value returned by getFacePic; null until the first response arrives, and passed
     * as the pic extra to UpdateFaceActivity.
     */
    private String pic;
    private TextView tv_faceStatus;

    @Override
    public void initView() {
        setTitle("安全中心");
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.tv_pwd).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        tv_faceStatus = (TextView) findViewById(R.id.tv_faceStatus);
        findViewById(R.id.tv_faceStatus).setOnClickListener(this);

        // The phone row is filled once at setup from MyApp.loginInfo and is not refreshed on
        // resume.
        tv_phone.setText(MyApp.loginInfo.getUserName());
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in initView repeats the request each time the page becomes
        // visible again.
        super.onResume();
        getFacePic();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe;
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pwd:
                startActivity(FindPwdActivity.class);
                break;


            case R.id.tv_phone:
                startActivity(EditPhoneActivity.class);
                break;

            case R.id.tv_faceStatus:
                Bundle bundle = new Bundle();
                bundle.putString("pic", pic);
                startActivity(UpdateFaceActivity.class, bundle);
                break;


            default:
                break;
        }
    }

    private void getFacePic() {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getFacePic(getUserId_2())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<String>(this, false) {
                    @Override
                    protected void onSuccess(String t) {
                        // A null or empty result marks the face record as not entered and anything
                        // else as entered, each with its own text color.
                        pic = t;
                        if (TextUtils.isEmpty(pic)) {
                            tv_faceStatus.setText("未录入");
                            tv_faceStatus.setTextColor(0xff1212ff);
                        } else {
                            tv_faceStatus.setText("已录入");
                            tv_faceStatus.setTextColor(0xff10bd6d);
                        }
                    }


                });
    }


}
