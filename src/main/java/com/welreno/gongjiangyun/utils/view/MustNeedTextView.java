package com.welreno.gongjiangyun.utils.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 必填项标签：文字前加红色*号
 */
public class MustNeedTextView extends TextView {

    public MustNeedTextView(Context context) {
        super(context);
    }

    public MustNeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        SpannableStringBuilder builder = new SpannableStringBuilder("*");
        builder.setSpan(new ForegroundColorSpan(0xFFFF1717), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text != null) {
            builder.append(text);
        }
        super.setText(builder, BufferType.SPANNABLE);
    }
}
