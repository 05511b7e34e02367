/*
 * Shows a check-in failure message passed in the "message" extra, with back and sign-up buttons
 * styled as rounded rectangles. Back just finishes. The sign-up button opens
 * OfflineCourseDetailsActivity for the course from the "id" extra, then finishes so this page does
 * not stay in the back stack.
 */
package com.welreno.gongjiangyun.activity.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.ViewBgUtils;

import java.util.Map;

/**
 * 签到失败页面
 */
public class CourseSignFailActivity extends BaseActiviy {

    private String courseId;
    private String message;

    private TextView tv_message;
    private TextView tv_back;
    private TextView tv_sign;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coursesignfail;
    }

    @Override
    public void initView() {
        // The course id arrives as a string and is converted only when the details page is opened.
        courseId = getIntent().getExtras().getString("id");
        message = getIntent().getExtras().getString("message");
        // This page hides the shared title bar.
        showTitle(false);

        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_sign = (TextView) findViewById(R.id.tv_sign);

        tv_sign.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        tv_message.setText(message);

        // Back gets a white rounded background with a light-grey second colour. The sign-up button
        // gets a solid red one. Both use a 2dp value converted to pixels.
        tv_back.setBackground(
                ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this, 2), Color.WHITE, 0xFFE5E5E5, 1));
        tv_sign.setBackground(
                ViewBgUtils.getRoundRectDrawable(DensityUtil.dip2px(this, 2),0xFFFF1717));
    }

    private void signUp(Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .offlineCourseSignUp(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.showShort("报名成功");
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_sign) {
            Bundle bundle = new Bundle();
            // The details page receives the id as an int, so a non-numeric string here makes
            // parseInt throw NumberFormatException.
            bundle.putInt("id", Integer.parseInt(courseId));
            startActivity(OfflineCourseDetailsActivity.class, bundle);
            finish();
        }
    }

    /**
     * No presenter, view or model is used here, so each factory returns null.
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
