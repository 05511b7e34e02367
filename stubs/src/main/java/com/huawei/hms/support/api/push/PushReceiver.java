// Stand-in for Huawei HMS 2.x push (Huawei's repo only, not served): a receiver that hands token, message and click broadcasts to their callbacks.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    private static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    private static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    private static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    private static final String KEY_TOKEN = "token";

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString(KEY_TOKEN));
        } else if (ACTION_MESSAGE.equals(action)) {
            onPushMsg(context, extras.getByteArray("msg"), extras);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    /** 默认交给只带 token 的回调 */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        onPushMsg(context, msg, bundle.getString(KEY_TOKEN));
        return true;
    }
}
