// Stand-in for vivo push (vendor jar, not served): a vivo device is detected, but there is no vivo push service here, so turning push on fails and no reg id is issued.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    private static final int STATE_NOT_INITIALIZED = 1;
    private static final int STATE_NO_SERVICE = 2;

    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = true;
    }

    /** 清单里必须有接收 vivo 推送广播的 receiver */
    public void checkManifest() throws VivoPushException {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            throw new VivoPushException("no receiver for " + ACTION_RECEIVE + " in the manifest");
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(initialized ? STATE_NO_SERVICE : STATE_NOT_INITIALIZED);
    }

    public String getRegId() {
        return null;
    }
}
