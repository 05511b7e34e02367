// Stand-in for vivo push (vendor jar, not served): a receiver that hands a tapped notification or a registration id to its callback.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    static final String KEY_NOTIFICATION = "notification";
    static final String KEY_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        UPSNotificationMessage message = (UPSNotificationMessage) intent.getSerializableExtra(KEY_NOTIFICATION);
        if (message != null) {
            onNotificationMessageClicked(context, message);
        } else if (intent.hasExtra(KEY_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(KEY_REG_ID));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
