// Stand-in for OPPO heytap push 2.x (vendor AAR, not served): an OPPO device is detected, but there is no heytap push service here, so registering fails.
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.heytap.mcssdk.callback.PushCallback;

public class PushManager {
    private static final int CODE_OK = 0;
    private static final int CODE_NO_SERVICE = -1;
    private static final int STATUS_ON = 0;
    private static final int STATUS_OFF = 1;

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String appKey;
    private String appSecret;
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.callback = callback;
        callback.onRegister(CODE_NO_SERVICE, null);
    }

    /** 再次注册（重试） */
    public void getRegister() {
        register(context, appKey, appSecret, callback);
    }

    /** 系统的通知权限弹窗由 heytap 服务弹出，这里没有该服务 */
    public void requestNotificationPermission() {
    }

    public void getNotificationStatus() {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        callback.onGetNotificationStatus(CODE_OK, enabled ? STATUS_ON : STATUS_OFF);
    }

    public void getPushStatus() {
        // Never registered, so push is off.
        callback.onGetPushStatus(CODE_NO_SERVICE, STATUS_OFF);
    }
}
