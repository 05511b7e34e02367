// Stand-in for the mPaaS push SDK's notifier (not served): posts a system notification whose tap opens the app's launcher screen.
package com.alipay.pushsdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.pushsdk.data.NotifierInfo;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class PushNotifier {
    private static final String CHANNEL_ID = "push";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;

    public PushNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 推送 JSON：{"title": ..., "content": ...}
     */
    public static NotifierInfo fromJson(JSONObject json) {
        return new NotifierInfo(json.optString("title"), json.optString("content"));
    }

    /**
     * 打开本应用的启动页（已在前台时带回原任务栈）
     */
    public static Intent openAppIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void show(NotifierInfo info, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = NEXT_ID.getAndIncrement();
        // The action tells the launcher screen it was opened from a push notification.
        Intent open = openAppIntent(context).setAction(action);
        PendingIntent tap = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(info.getTitle())
                .setContentText(info.getContent())
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
