/*
 * Receives Huawei push callbacks as an HMS PushReceiver subclass. A non-empty token is forwarded
 * to ThirdPartyChannel.registerToken tagged HUAWEI and then logged, while the event and message
 * callbacks defer to the base class, and the event callback also logs its extras.
 */
package com.alipay.pushsdk.thirdparty.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.ThirdPartyChannel;
import com.alipay.pushsdk.util.log.LogUtil;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        // A null or empty token stops here, so ThirdPartyChannel is never given a blank token.
        if (TextUtils.isEmpty(token)) {
            logToken("token is null");
            return;
        }
        ThirdPartyChannel.registerToken(context, token, PushOsType.HUAWEI);
        logToken(token);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        logToken("normal click" + extras.toString());
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Returns the base class result unchanged.
        return super.onPushMsg(context, msg, bundle);
    }

    private static void logToken(final String token) {
        LogUtil.e("huawei token is " + token);
    }

}
