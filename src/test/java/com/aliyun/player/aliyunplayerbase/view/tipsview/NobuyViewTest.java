/*
 * A Robolectric test that sets a bare FrameLayout as an activity's content and adds a NobuyView
 * that fills it. After idling the main looper, it checks that the overlay is shown, holds exactly
 * one child, and that this child is a TextView whose text contains the buy-first message.
 */
package com.aliyun.player.aliyunplayerbase.view.tipsview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's "not bought" overlay covers the player and tells the viewer to buy first. */
@RunWith(RobolectricTestRunner.class)
public class NobuyViewTest {
    @Test
    public void showsOverThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout player = new FrameLayout(activity);
        activity.setContentView(player);

        // the player's tips view puts the overlay over the video
        NobuyView nobuy = new NobuyView(activity);
        player.addView(nobuy, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling runs any posted layout work before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(nobuy.isShown());
        // If the count is not one, the test fails here, before the cast below to TextView.
        assertEquals(1, nobuy.getChildCount());
        TextView message = (TextView) nobuy.getChildAt(0);
        assertTrue(message.getText().toString(), message.getText().toString().contains("购买后才能观看"));
    }
}
