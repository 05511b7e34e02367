// Stand-in for mPaaS push's message service (not served): a clicked push opens the app, a received one is shown as a notification.
package com.alipay.pushsdk.content;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.PushNotifier;

public class AliPushRcvService extends OreoServiceUnlimitedIntentService {
    private static final String EXTRA_NOTIFIER = "push_notifier";
    private static final String EXTRA_CLICKED = "push_clicked";

    public AliPushRcvService() {
        super("AliPushRcvService");
    }

    public static void startAliPushServiceReceived(Context context, NotifierInfo info, boolean clicked) {
        Intent intent = new Intent(context, AliPushRcvService.class);
        intent.putExtra(EXTRA_NOTIFIER, info);
        intent.putExtra(EXTRA_CLICKED, clicked);
        OreoServiceUnlimited.startService(context, intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            startActivity(PushNotifier.openAppIntent(this));
        } else {
            NotifierInfo info = (NotifierInfo) intent.getSerializableExtra(EXTRA_NOTIFIER);
            new PushNotifier(this).show(info, getPackageName() + ".push.action.SHOW_NOTIFICATION");
        }
    }
}
