/*
 * A ViewFlipper that shows one single-line title per notice and slides to the next every three
 * seconds, the new row rising from below while the old one leaves through the top. startWithList
 * stops any running cycle, rebuilds the rows from the list and starts flipping again. The flip
 * timer advances rows through showNext, and showNext reports the new index to the listener. A
 * posted call reports the first index once the list is bound. A click on a row passes that row's
 * position and view to the same listener, which is read at click time.
 */
package com.welreno.gongjiangyun.utils.view.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welreno.gongjiangyun.entity.Notice;

import java.util.List;

/**
 * 通知公告上下滚动：每条显示标题，3秒切换一条
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Milliseconds between flips, passed to setFlipInterval. The two 500 ms slide animations fit
     * well inside it.
     */
    private static final int INTERVAL = 3000;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The new row enters from one of its own heights below (Y goes from 1 to 0, relative to
        // itself), so rows scroll upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // The old row goes from 0 to -1 of its own height, leaving through the top at the same
        // time as the new row rises.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startWithList(List<Notice> notices) {
        // Stopping and clearing first lets this be called again with a fresh list without mixing
        // old rows into it or leaving the old cycle running.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Copied into a final variable so each row's click listener keeps its own index.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i).getNotificationHeading());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(0xff222222);
            textView.setTextSize(14);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        //监听在 startWithList 之后设置，首条的位置稍后回调
        post(new Runnable() {
            @Override
            public void run() {
                notifyPosition();
            }
        });
        // A single row stays in place without flipping, and an empty list starts nothing.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void showNext() {
        // super advances the display, wrapping from the last row back to 0, before the new index
        // is reported. For example, with 3 rows, index 2 is followed by 0.
        super.showNext();
        notifyPosition();
    }

    private void notifyPosition() {
        // With no listener, or with no rows, nothing is reported.
        if (onItemClickListener != null && getChildCount() > 0) {
            onItemClickListener.currentPosition(getDisplayedChild());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);

        /**
         * 当前显示的条目
         */
        void currentPosition(int index);
    }
}
