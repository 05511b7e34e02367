// Stand-in for mPaaS AntUI (Alibaba's repo only, not served): a title bar holding its XML children, with a text button at its right end.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AUTitleBar extends FrameLayout {
    private final TextView mRightButton;

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightButton = new TextView(context);
        mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightButton.setTextColor(0xFF2D7BF6);
        mRightButton.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mRightButton.setPadding(pad, 0, pad, 0);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setRightButtonText(String text) {
        mRightButton.setText(text);
    }

    public View getRightButton() {
        return mRightButton;
    }
}
