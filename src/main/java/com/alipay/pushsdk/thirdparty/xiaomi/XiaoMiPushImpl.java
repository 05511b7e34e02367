/*
 * PushChannel for Xiaomi. Device support comes from XiaoMiUtils.shouldRegister. register installs
 * the MiPush logger, reads the app ID and key from manifest metadata, and calls
 * MiPushClient.registerPush.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;

import com.alipay.pushsdk.thirdparty.PushChannel;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class XiaoMiPushImpl implements PushChannel {

    public static boolean isDeviceSupported(Context context) {
        boolean shouldRegister = XiaoMiUtils.shouldRegister(context);
        LogUtil.d("XiaoMiThirdpartyPushImpl isDeviceSupported : " + shouldRegister);
        return shouldRegister;
    }

    @Override
    public void register(Context context) {
        // A NameNotFoundException from the metadata lookup, or any other exception, is logged, so
        // register never throws and simply skips registration.
        try {
            LogUtil.d("start reg xiaomi");
            XiaoMiUtils.setupLogger(context);
            String appId = XiaoMiUtils.getAppId(context);
            String appKey = XiaoMiUtils.getAppKey(context);
            LogUtil.d("start reg xiaomi appId :=" + appId + "appkey" + appKey);
            MiPushClient.registerPush(context, appId, appKey);
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }
}
