/*
 * A Robolectric test that binds a notice, carried as JSON in MessageInfo's extra, to a
 * NoticeTextHolder built on a bare FrameLayout. It checks the heading, the attachment count, and
 * the school name joined with the formatted creation time. It then clicks the row and checks that
 * the started Intent's action resolves to BridgeWebViewActivity. Finally it starts that activity
 * with the Intent and expects MyApp.noticeStr to hold the same JSON.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A school notice in the chat list shows its heading, and a tap opens its detail page with the notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTextHolderTest {
    @Test
    public void noticeShowsItsTitleAndItsClickOpensItsPage() {
        Application app = ApplicationProvider.getApplicationContext();
        // A fixed millisecond timestamp. The expected time is formatted below in the default time
        // zone, so the check does not depend on where the test runs.
        long createTime = 1718000000000L;
        // The single url field is the only attachment, so the expected count is one.
        String json = "{\"notificationHeading\":\"期末考试安排\",\"schoolName\":\"工匠职业学院\",\"createTime\":" + createTime
                + ",\"url\":\"http://127.0.0.1/files/exam.pdf\"}";
        MessageInfo msg = new MessageInfo();
        msg.setExtra(json);

        // the chat list gives the holder a row and binds the custom message to it
        FrameLayout row = new FrameLayout(app);
        NoticeTextHolder holder = new NoticeTextHolder(row);
        // Binds at position 0; the holder fills the row's views from the extra JSON.
        holder.layoutViews(msg, 0);

        assertEquals("期末考试安排", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1个附件", ((TextView) row.findViewById(R.id.tv_enclosure)).getText().toString());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(createTime));
        // The school name and the time are joined by a single space.
        assertEquals("工匠职业学院 " + time, ((TextView) row.findViewById(R.id.tv_schoolName)).getText().toString());

        row.findViewById(R.id.ll_view).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("gjy.android.webview", started.getAction());
        // Resolving through the package manager checks that an activity in the manifest accepts
        // this action, not only that the action string matches.
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertEquals(BridgeWebViewActivity.class.getName(), target.activityInfo.name);

        // the page opened by the action keeps the notice for the page's getNoticeDetail call
        started.setClassName(app, target.activityInfo.name);
        Robolectric.buildActivity(BridgeWebViewActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(json, MyApp.noticeStr);
    }
}
