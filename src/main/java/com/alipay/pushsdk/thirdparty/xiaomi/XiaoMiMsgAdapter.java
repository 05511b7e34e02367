/*
 * Turns Xiaomi pass-through messages into local notifications, and Xiaomi intents into
 * NotifierInfo. processMessage drops null messages, non-MIUI devices and empty content. Otherwise
 * it parses the content as JSON, converts it with PushNotifier.fromJson, and shows it with the
 * action "<package>.push.action.SHOW_NOTIFICATION". The MIUI check runs once per process and is
 * cached in static fields.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.PushNotifier;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

/**
 * 小米推送 message adapter
 */
public final class XiaoMiMsgAdapter {
    private static void log(String log) {
        LogUtil.d("XiaoMiMsgAdapter>" + log);
    }

    /**
     * Set by the first processMessage call, which remembers the MIUI result for later calls.
     */
    public static boolean initialized = false;

    /**
     * Holds the cached MIUI result; the default of true applies only until the first
     * processMessage call computes the real value.
     */
    private static boolean shouldRegXiaoMi = true;

    /**
     * process message
     */
    public static void processMessage(Context context, MiPushMessage message) {

        if (message == null) {
            log("processMessage message is null");
            return;
        }

        log("processMessage " + message.toString());

        // Unsynchronized; concurrent first calls would each compute the same device check.
        if (!initialized) {
            shouldRegXiaoMi = XiaoMiUtils.isMiuiDevice();
            initialized = true;
        }
        if (!shouldRegXiaoMi) {
            log("processMessage shouldRegXiaoMi is false");
            return;
        }

        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }

        // Malformed JSON or a failure while showing the notification is logged and swallowed.
        try {
            JSONObject json = new JSONObject(message.getContent());
            PushNotifier notifier = new PushNotifier(context);
            notifier.show(PushNotifier.fromJson(json), context.getPackageName() + ".push.action.SHOW_NOTIFICATION");

        } catch (Exception e) {
            LogUtil.printErr(e);
        }

    }

    /**
     * create a notifier from xiaomi intent
     */
    public static NotifierInfo createNotifier(Intent intent) {
        try {
            // A missing extra or one of another type (ClassCastException), or any exception while
            // creating, yields null.
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            return NotifierInfo.create(message, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
