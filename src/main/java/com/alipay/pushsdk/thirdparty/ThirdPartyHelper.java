/*
 * Static device checks used to pick a push channel. isOppo and isVivo turn any Throwable into
 * false, while isXiaomi passes the call through without catching anything.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.pushsdk.thirdparty.oppo.OppoPushManager;
import com.alipay.pushsdk.thirdparty.vivo.VivoPushManager;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiUtils;
import com.alipay.pushsdk.util.DeviceInfo;

public class ThirdPartyHelper {

    public static boolean isHuawei(Context context) {
        if (context == null) {
            return false;
        }
        // Context only guards against null; the result depends solely on DeviceInfo reporting a
        // non-empty ROM version.
        return !TextUtils.isEmpty(DeviceInfo.getHuaweiRomVersion());
    }

    public static boolean isXiaomi(Context context) {
        return XiaoMiUtils.shouldRegister(context);
    }

    public static boolean isOppo(Context context) {
        try {
            return OppoPushManager.getInstance(context).isSupported();
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static boolean isVivo(Context context) {
        try {
            return VivoPushManager.getInstance(context).isSupported();
        } catch (Throwable throwable) {
            return false;
        }
    }
}
