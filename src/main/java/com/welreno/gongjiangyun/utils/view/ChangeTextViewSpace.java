package com.welreno.gongjiangyun.utils.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可设置字间距的 TextView：字与字之间插入按 spacing 缩放的空格
 */
public class ChangeTextViewSpace extends AppCompatTextView {
    private float spacing;
    private CharSequence originalText;

    public ChangeTextViewSpace(Context context) {
        super(context);
    }

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text == null ? "" : text;
        applySpacing();
    }

    private void applySpacing() {
        if (originalText == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length() && !(Character.isHighSurrogate(originalText.charAt(i))
                    && Character.isLowSurrogate(originalText.charAt(i + 1)))) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.length() > 1) {
            for (int i = 1; i < builder.length(); i += 2) {
                if (Character.isHighSurrogate(builder.charAt(i - 1)) && Character.isLowSurrogate(builder.charAt(i))) {
                    i++;
                }
                if (i < builder.length()) {
                    finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
