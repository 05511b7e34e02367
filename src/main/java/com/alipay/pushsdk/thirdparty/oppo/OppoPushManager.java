/*
 * Process-wide singleton that registers with the OPPO push SDK and hands the resulting
 * registration ID to ThirdPartyChannel. register runs at most once, guarded by an AtomicBoolean
 * that is never reset. On success the callback queries notification and push status and registers
 * the ID; on a non-zero response it schedules a RetryTask on a lazily created Timer, with a delay
 * that doubles after each failure. The RetryTask calls back into this singleton's retryRegister.
 */
package com.alipay.pushsdk.thirdparty.oppo;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.ThirdPartyChannel;
import com.alipay.pushsdk.util.log.LogUtil;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OppoPushManager {

    private static final String TAG = LogUtil.makeLogTag("OppoPushManager");

    private static OppoPushManager instance;

    private Context context;
    private PushManager pushManager;

    /**
     * Starting delay for the first retry; each failure doubles it, giving 10 s, then 20 s, then 40
     * s, and so on.
     */
    private int retryDelay = 10 * 1000; // in ms
    private Timer retryTimer;
    private AtomicBoolean registering = new AtomicBoolean(false);

    public static OppoPushManager getInstance(Context context) {
        // Created lazily without locking; only the first caller's context is used, reduced to its
        // application context.
        if (instance == null) {
            instance = new OppoPushManager(context);
        }
        return instance;
    }

    private OppoPushManager(Context context) {
        this.context = context.getApplicationContext();
        this.pushManager = PushManager.getInstance();
    }

    public boolean isSupported() {
        try {
            // Any Throwable, including a missing SDK class, is reported as unsupported.
            return PushManager.isSupportPush(context);
        } catch (Throwable e) {
            return false;
        }
    }

    public void register(String appKey, String appSecret) {
        // compareAndSet lets only the first call through; the flag stays set even when the device
        // is unsupported, so every later call is ignored.
        if (!registering.compareAndSet(false, true)) {
            LogUtil.d(TAG, "registration is already executed. Ignore new registration.");
            return;
        }
        if (isSupported()) {
            LogUtil.d("OPPO Push start to register");
            pushManager.register(context, appKey, appSecret, pushCallback);
            pushManager.requestNotificationPermission();
        } else {
            LogUtil.d("OPPO Push is not enabled on this device. Ignore registration.");
        }
    }

    private PushCallback pushCallback = new PushAdapter() {

        @Override
        public void onRegister(int responseCode, final String registerID) {
            if (responseCode == 0) {
                // These status queries report back through onGetNotificationStatus and
                // onGetPushStatus below.
                pushManager.getNotificationStatus();
                pushManager.getPushStatus();
                ThirdPartyChannel.registerToken(context, registerID, PushOsType.OPPO);
            } else {
                LogUtil.e("OPPO onRegister error = " + responseCode);

                RetryTask retryTask = new RetryTask(context);
                // A single Timer is created on the first failure and reused for all later retries.
                if (retryTimer == null) retryTimer = new Timer();
                retryTimer.schedule(retryTask, retryDelay);
                // The doubling happens after scheduling, so the task just queued uses the previous
                // delay.
                retryDelay *= 2; // backoff
            }
        }

        @Override
        public void onUnRegister(int responseCode) {

        }

        @Override
        public void onSetPushTime(int responseCode, String pushTime) {

        }

        @Override
        public void onGetPushStatus(int code, int status) {
            LogUtil.d(TAG, "response " + code + " status " + status);
        }

        @Override
        public void onGetNotificationStatus(int responseCode, int status) {
            // Only the values 0 and 1 are logged; any other status is ignored.
            if (status == 0) {
                LogUtil.d(TAG, "Notification is enabled.");
            } else if (status == 1) {
                LogUtil.d(TAG, "Notification is disabled");
            }
        }
    };

    /**
     * Package-private entry for RetryTask; it runs on the Timer's thread, not the thread that
     * called register.
     */
    void retryRegister() {
        pushManager.getRegister();
    }

}
