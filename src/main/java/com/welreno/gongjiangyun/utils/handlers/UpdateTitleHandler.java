/*
 * Posts the page's raw data string as a title-update event on the default RxBus. The callback is
 * never called, so the page gets no reply.
 */
package com.welreno.gongjiangyun.utils.handlers;

import android.content.Context;

import com.welreno.gongjiangyun.entity.UpdateTitleEvent;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

/**
 * des:更新标题
 */
public class UpdateTitleHandler extends BridgeHandler {

    @Override
    public void handler(Context mContext, String data, CallBackFunction function) {
        RxBus.getDefault().post(new UpdateTitleEvent(data));
    }
}
