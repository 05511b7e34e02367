/*
 * Robolectric tests for what the app does when a vendor receiver gets a push. setUp builds the
 * push receive service and registers its binder with the shadowed application, so binding to that
 * component reaches it. Two tests deliver a notification click and expect the splash screen to
 * start. One goes through PushMessageReceiver and then MPaaSNcActivity; the other goes through
 * XiaoMiMsgReceiver. The third test delivers a pass-through message on a device shadowed as MIUI,
 * and expects exactly one posted notification whose tap opens the splash screen.
 */
package com.alipay.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.thirdparty.MPaaSNcActivity;
import com.alipay.pushsdk.thirdparty.vivo.PushMessageReceiver;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiMsgReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.welreno.gongjiangyun.activity.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Collections;
import java.util.List;

/** Vendor push channels: what the app does when the OS hands the vendor receivers a push. */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The OS would create the push service when the SDK binds to it.
        AliPushRcvService service = Robolectric.setupService(AliPushRcvService.class);
        // Maps the service's component to the binder returned by onBind, so a bindService call for
        // that component in this application receives this service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AliPushRcvService.class), service.onBind(null));
    }

    @Test
    public void vivoNotificationClickOpensTheApp() throws Exception {
        UPSNotificationMessage msg = new UPSNotificationMessage();
        msg.setTitle("停课通知");
        // With skip type 3 and the class name as skip content, the receiver starts
        // MPaaSNcActivity, as the assertion below checks.
        msg.setSkipType(3);
        msg.setSkipContent(MPaaSNcActivity.class.getName());
        // The customize param carries the title and content as a JSON string.
        msg.setParams(Collections.singletonMap("customize", "{\"title\":\"停课通知\",\"content\":\"明天停课\"}"));
        new PushMessageReceiver().onReceive(app,
                new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("notification", msg));

        // The receiver only starts MPaaSNcActivity. Creating that activity with the same Intent
        // carries the click on toward the push service.
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(MPaaSNcActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(MPaaSNcActivity.class, click).create();
        assertOpensApp();
    }

    @Test
    public void xiaomiNotificationClickOpensTheApp() throws Exception {
        MiPushMessage msg = new MiPushMessage();
        msg.setTitle("停课通知");
        msg.setDescription("明天停课");
        // Marked as notified, so the receiver treats it as a tapped notification, unlike the
        // pass-through case below.
        msg.setNotified(true);
        new XiaoMiMsgReceiver().onReceive(app,
                new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("key_message", msg));
        assertOpensApp();
    }

    @Test
    public void xiaomiPassThroughMessageShowsNotification() {
        // The manufacturer and the MIUI version property are overridden so that the device looks
        // like one running the vendor system.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        MiPushMessage msg = new MiPushMessage();
        // Not marked as notified. The JSON content's title and content fields become the
        // notification's title and text.
        msg.setContent("{\"title\":\"缴费提醒\",\"content\":\"本月电费待缴\"}");
        new XiaoMiMsgReceiver().onReceive(app,
                new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("key_message", msg));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("缴费提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("本月电费待缴", shadowOf(shown.get(0)).getContentText().toString());
        // The PendingIntent's saved Intent shows which screen a tap opens.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** The push service handles the click on its own thread and opens the launcher screen. */
    private void assertOpensApp() throws InterruptedException {
        // Idles first so main-thread work posted by the receiver runs. It then polls up to 200
        // times at 10 ms, about 2 seconds, because the service starts the activity from its own
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            opened = shadowOf(app).getNextStartedActivity();
            if (opened == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull(opened);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
