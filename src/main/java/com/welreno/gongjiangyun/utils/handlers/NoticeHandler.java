/*
 * Replies to the page with the app-wide notice string exactly as stored, ignoring the incoming
 * data.
 */
package com.welreno.gongjiangyun.utils.handlers;

import android.content.Context;

import com.welreno.gongjiangyun.MyApp;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

/**
 * des: 公告消息
 */
public class NoticeHandler extends BridgeHandler {

    @Override
    public void handler(Context mContext, String data, CallBackFunction function) {
        function.onCallBack(MyApp.noticeStr);
    }
}
