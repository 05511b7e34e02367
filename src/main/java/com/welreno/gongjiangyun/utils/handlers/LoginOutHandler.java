/*
 * Closes the web view screen through the activity manager and then opens the login screen from the
 * given context. The incoming data is ignored and the callback is never called, so the page gets
 * no reply.
 */
package com.welreno.gongjiangyun.utils.handlers;

import android.content.Context;
import android.content.Intent;

import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

/**
 * des:退出登录
 */
public class LoginOutHandler extends BridgeHandler {

    @Override
    public void handler(Context mContext, String data, CallBackFunction function) {

        //finish掉BridgeWebViewActivity
        ActivityManager.getInstance().finishActivity(BridgeWebViewActivity.class);
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }
}
