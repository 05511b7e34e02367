/*
 * Maps the device to a third-party push channel and sends the registration token to the app's own
 * push service. isThirdPartyDevice calls the OPPO and VIVO managers directly, so a Throwable from
 * them propagates there, while getChannelType goes through ThirdPartyHelper, which turns such
 * failures into false. registerToken builds its intent entirely from the package name, so only
 * components of this package that match the action and category receive it.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.oppo.OppoPushManager;
import com.alipay.pushsdk.thirdparty.vivo.VivoPushManager;
import com.alipay.pushsdk.util.log.LogUtil;

public final class ThirdPartyChannel {

    public static boolean isThirdPartyDevice(Context context) {
        return ThirdPartyHelper.isHuawei(context)
            || ThirdPartyHelper.isXiaomi(context)
            || OppoPushManager.getInstance(context).isSupported()
            || VivoPushManager.getInstance(context).isSupported();
    }

    /**
     * 向本应用的push service发送REGISTRATION_ID的Intent，携带第三方token和渠道类型
     */
    public static void registerToken(Context context, String thirdToken, PushOsType channelType) {
        String packageName = context.getPackageName();
        // For example, package "com.example.app" gives action
        // "com.example.app.push.action.REGISTRATION_ID".
        String action = packageName + ".push.action.REGISTRATION_ID";
        Intent registerIntent = new Intent(action);
        registerIntent.setPackage(packageName);
        registerIntent.putExtra("push_thirdpartytoken", thirdToken);
        // A null channelType throws here, before anything is logged or sent.
        registerIntent.putExtra("push_thirdchannel", channelType.value());
        // The package name is also added as a category, so the receiving service's intent filter
        // must declare it to match.
        registerIntent.addCategory(packageName);
        LogUtil.d(channelType + " register id delivered to service " + thirdToken);
        OreoServiceUnlimited.startService(context, registerIntent);
    }

    public static PushOsType getChannelType(Context context) {
        // Checks run in a fixed order and the first match wins, so a device passing both isHuawei
        // and isXiaomi gets HUAWEI; ANDROID is returned when none match.
        PushOsType channelType = PushOsType.ANDROID;
        if (ThirdPartyHelper.isHuawei(context)) {
            channelType = PushOsType.HUAWEI;
        } else if (ThirdPartyHelper.isXiaomi(context)) {
            channelType = PushOsType.XIAOMI;
        } else if (ThirdPartyHelper.isOppo(context)) {
            channelType = PushOsType.OPPO;
        } else if (ThirdPartyHelper.isVivo(context)) {
            channelType = PushOsType.VIVO;
        }
        return channelType;
    }
}
