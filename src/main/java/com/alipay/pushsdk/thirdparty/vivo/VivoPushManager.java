/*
 * Singleton around the vivo PushClient. turnOnPush initializes the client, checks the manifest,
 * and turns push on; when the listener reports state 0, the client's current registration ID is
 * forwarded to ThirdPartyChannel tagged VIVO. isSupported wraps the same support check but turns
 * any Throwable into false.
 */
package com.alipay.pushsdk.thirdparty.vivo;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.ThirdPartyChannel;
import com.alipay.pushsdk.util.log.LogUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public final class VivoPushManager {

    private static final String TAG = LogUtil.makeLogTag("VivoPushManager");

    public static VivoPushManager getInstance(Context context) {
        // Created lazily without locking; only the first caller's context is kept, as its
        // application context.
        if (instance == null) {
            instance = new VivoPushManager(context);
        }
        return instance;
    }

    private static VivoPushManager instance;

    private Context context;
    private PushClient pushClient;

    private VivoPushManager(Context context) {
        this.context = context.getApplicationContext();
        this.pushClient = PushClient.getInstance(this.context);
    }

    public void turnOnPush() {
        if (pushClient.isSupport()) {
            pushClient.initialize();
            try {
                // A manifest problem is logged and turn-on still proceeds.
                pushClient.checkManifest();
            } catch (VivoPushException e) {
                LogUtil.e(TAG, e);
            }
            pushClient.turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // State 0 is treated as success; the registration ID is read from the client
                    // at callback time, not passed in.
                    if (state == 0) {
                        ThirdPartyChannel.registerToken(context, pushClient.getRegId(), PushOsType.VIVO);
                    } else {
                        LogUtil.w(TAG, "fail to turn on vivo push state = " + state);
                    }
                }
            });
        } else {
            LogUtil.w(TAG, "vivo push is not supported on this device.");
        }
    }

    public boolean isSupported() {
        try {
            // Any Throwable, such as a missing SDK class, counts as unsupported.
            return pushClient.isSupport();
        } catch (Throwable e) {
            return false;
        }
    }

}
