/*
 * Replies with the app-wide login info, serialized to a JSON string by fastjson. The request data
 * is not read.
 */
package com.welreno.gongjiangyun.utils.handlers;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.MyApp;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

/**
 * des: 用户信息
 */
public class UserInfoHandler extends BridgeHandler {

    @Override
    public void handler(Context mContext, String data, CallBackFunction function) {
        function.onCallBack(JSONObject.toJSON(MyApp.loginInfo).toString());
    }
}
