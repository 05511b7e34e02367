// Stand-in for Tencent IM SDK v4 API (served, but native; can't run on the JVM): shows a system notification for a message.
package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class TIMOfflinePushNotification {
    private static final String CHANNEL = "im_message";
    private final CharSequence mTitle;

    /**
     * The message is ignored in this stub and the title is always the app's label, whereas the SDK
     * builds title and text from the message.
     */
    public TIMOfflinePushNotification(Context context, TIMMessage msg) {
        mTitle = context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public void doNotify(Context context, int iconId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        nm.notify((int) System.currentTimeMillis(), b.setSmallIcon(iconId).setContentTitle(mTitle)
                .setContentText("您有一条新消息").setAutoCancel(true).build());
    }
}
