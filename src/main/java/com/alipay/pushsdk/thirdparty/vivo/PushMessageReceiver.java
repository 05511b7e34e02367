/*
 * Handles vivo push callbacks. A clicked notification whose skip type is 3 and whose skip content
 * names MPaaSNcActivity opens that activity, passing the message's "customize" parameter as an
 * extra; every other click is only logged. The registration ID callback only logs the ID, because
 * VivoPushManager reads the ID from the client itself.
 */
package com.alipay.pushsdk.thirdparty.vivo;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.thirdparty.MPaaSNcActivity;
import com.alipay.pushsdk.util.log.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class PushMessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = LogUtil.makeLogTag("VivoPushMessageReceiver");

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        LogUtil.d(TAG, msg.getTitle());
        LogUtil.d(TAG, msg.getSkipContent());

        // Both conditions must hold; the activity name is compared case-insensitively against the
        // fully qualified class name.
        if (3 == msg.getSkipType()
                && MPaaSNcActivity.class.getName().equalsIgnoreCase(msg.getSkipContent())) {

            Map<String, String> params = msg.getParams();
            // Without the "customize" key there is nothing to forward, so no activity is started.
            if (!params.containsKey("customize")) {
                LogUtil.w(TAG, "The message does not contain extra parameters. Just stop here.");
                return;
            }

            Intent intent = new Intent(context, MPaaSNcActivity.class);
            // The activity receives the raw "customize" value under the "vivo_push_msg_key" extra.
            intent.putExtra("vivo_push_msg_key", params.get("customize"));
            // A receiver's context is not an Activity: without a new task the start is refused.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogUtil.d(TAG, "Not a valid message, skip here.");
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.d(TAG, "received registration id = " + regId);
    }

}
