/*
 * Serves four named JS API actions to pages in the H5 container. onPrepare registers them on the
 * event filter, and handleEvent then matches each call's action and answers it. Two actions reply
 * with app-wide state as JSON objects, one closes the web view and opens login, and one posts a
 * title event on RxBus.
 */
package com.welreno.gongjiangyun.utils.jsbridge;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.entity.UpdateTitleEvent;
import com.welreno.gongjiangyun.utils.ActivityManager;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

public class MyJSApiPlugin extends H5SimplePlugin {

    public static final String API_1 = "appUserInfo";
    public static final String API_2 = "getNoticeDetail";
    public static final String API_3 = "loginOut";
    public static final String API_4 = "setAppTitle";

    private String TAG = MyJSApiPlugin.class.getSimpleName();

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // A new action constant must also be added to the filter here, or it is not dispatched to
        // this plugin.
        filter.addAction(API_1);
        filter.addAction(API_2);
        filter.addAction(API_3);
        filter.addAction(API_4);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        event.getAction();
        // Returning false leaves every event uncaptured, so it goes on to handleEvent.
        return false;
    }


    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
        String action = h5Event.getAction();

        //打印h5 js 调用信息
        LogUtil.e(TAG,action);

        // Matching ignores case, so "AppUserInfo" also matches. A null action fails every test and
        // reaches the final return false.
        if (API_1.equalsIgnoreCase(action)) {  //查看用户信息
            h5Event.getParam();
            // Round-trips the login info through a JSON string to obtain the fastjson JSONObject
            // that sendBridgeResult takes.
            JSONObject jo = JSON.parseObject(JSONObject.toJSON(MyApp.loginInfo).toString());
            bridgeContext.sendBridgeResult(jo);
            return true;
        } else if (API_2.equalsIgnoreCase(action)) { //查看公告详情
            JSONObject jo = JSON.parseObject(MyApp.noticeStr);
            bridgeContext.sendBridgeResult(jo);
            return true;
        } else if (API_3.equalsIgnoreCase(action)) { //退出登录
            ActivityManager.getInstance().finishActivity(BridgeWebViewActivity.class);
            Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
            // The application context is not an Activity, so Android requires a new-task flag to
            // start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
            return true;
        } else if (API_4.equalsIgnoreCase(action)) { //设置标题

            // The title is the string form of the whole parameter object, not one of its fields.
            UpdateTitleEvent updateTitleEvent = new UpdateTitleEvent(h5Event.getParam().toString());
            RxBus.getDefault().post(updateTitleEvent);
            return true;
        }

        // Unmatched actions report the event as not handled by this plugin.
        return false;
    }


}
