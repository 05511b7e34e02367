/*
 * Picks the first real screen at launch. A first-run flag stored through SPUtils sends the user to
 * the guide screen once. A saved login JSON restores MyApp.loginInfo and MyApp.token and opens the
 * main screen, and otherwise the login screen opens. Every branch starts one activity and then
 * finishes the splash, so Back does not return to it.
 */
package com.welreno.gongjiangyun.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.SPUtils;

/**
 * 启动页：首次启动进引导页；已保存登录信息直接进首页；否则进登录页
 */
public class SplashActivity extends BaseActiviy {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        showTitle(false);
        // The flag defaults to true when nothing is stored, so a fresh install counts as a first
        // launch. It is written as false before leaving, so later launches take the else branch,
        // which checks for a saved login.
        boolean firstLogin = (boolean) SPUtils.get(Constants.LOGIN_FIRSH, true);
        if (firstLogin) {
            SPUtils.put(Constants.LOGIN_FIRSH, false);
            startActivity(GuideActivity.class);
        } else {
            String info = (String) SPUtils.get(Constants.LOGIN_INFO, "");
            if (!TextUtils.isEmpty(info)) {
                LoginInfo loginInfo = JSONObject.parseObject(info, LoginInfo.class);
                MyApp.loginInfo = loginInfo;
                MyApp.token = loginInfo.getToken();
                startActivity(MainActivity.class);
            } else {
                startActivity(LoginActivity.class);
            }
        }
        finish();
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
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
}
