// Stand-in for TUIKit (never published): a title bar with a back button, a centred title and a right button.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final TextView mLeftIcon;
    private final TextView mMiddleTitle;
    private final TextView mRightIcon;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        mLeftIcon = addText("返回", 15, 0xFF2D7BF6);
        mMiddleTitle = addText("", 17, 0xFF222222);
        mMiddleTitle.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mRightIcon = addText("更多", 15, 0xFF2D7BF6);
    }

    private TextView addText(String text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public View getLeftIcon() {
        return mLeftIcon;
    }

    @Override
    public View getRightIcon() {
        return mRightIcon;
    }

    /**
     * The position is ignored in this stub: the text always goes to the centred title, whereas
     * TUIKit's title bar places it by position.
     */
    @Override
    public void setTitle(String title, POSITION position) {
        mMiddleTitle.setText(title);
    }
}
