// Stand-in for Xiaomi MiPush (vendor jar, not served): no Xiaomi push service here, so registering answers the app's receivers with a failed "register" result.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    private static final long RESULT_NO_SERVICE = 1L;

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("register app " + appId + ": no MiPush service on this device");
        MiPushCommandMessage result = new MiPushCommandMessage("register", Collections.<String>emptyList(),
                RESULT_NO_SERVICE, "no MiPush service on this device");
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, result);
        context.sendBroadcast(intent);
    }
}
