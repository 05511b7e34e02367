// Stand-in for TUIKit's index list (never published): a side bar of initial letters. It tags and sorts the source items by the pinyin initial of their text (GB2312 order, '#' for others) and, when a letter is touched, shows it and scrolls the list to that letter's first item.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexBar extends View {
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** first GB2312 code of each letter's level-1 hanzi (sorted by pinyin), then the end of level 1 */
    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final List<String> ALL = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
    private static final Charset GB2312 = Charset.forName("GB2312");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mIndexDatas = ALL;
    private List<? extends BaseIndexPinyinBean> mSourceDatas = new ArrayList<>();
    private boolean mNeedRealIndex;
    private LinearLayoutManager mLayoutManager;
    private TextView mPressedShowTextView;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public IndexBar setPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        List<String> real = new ArrayList<>();
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = initial(bean.getTarget());
            bean.setBaseIndexTag(tag);
            if (!real.contains(tag)) real.add(tag);
        }
        // Within one letter, items are ordered here by the raw GB2312 bytes of their whole text,
        // not by its full pinyin as the library orders them.
        Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                int c = ALL.indexOf(a.getBaseIndexTag()) - ALL.indexOf(b.getBaseIndexTag());
                return c != 0 ? c : compareGb(a.getTarget(), b.getTarget());
            }
        });
        if (mNeedRealIndex) {
            Collections.sort(real, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return ALL.indexOf(a) - ALL.indexOf(b);
                }
            });
            mIndexDatas = real;
        } else {
            mIndexDatas = ALL;
        }
        requestLayout();
        return this;
    }

    /**
     * Unlike TUIKit's index bar, which takes the initial from a pinyin converter, this stub maps
     * only GB2312 level-1 hanzi to a letter. Any other non-ASCII first character, level-2 hanzi
     * included, is tagged '#'.
     */
    static String initial(String text) {
        if (text == null || text.isEmpty()) return "#";
        char ch = text.charAt(0);
        if (ch < 128) return Character.isLetter(ch) ? String.valueOf(Character.toUpperCase(ch)) : "#";
        byte[] b = text.substring(0, 1).getBytes(GB2312);
        if (b.length == 2) {
            int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }

    private static int compareGb(String a, String b) {
        byte[] x = a == null ? new byte[0] : a.getBytes(GB2312);
        byte[] y = b == null ? new byte[0] : b.getBytes(GB2312);
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = (x[i] & 0xff) - (y[i] & 0xff);
            if (c != 0) return c;
        }
        return x.length - y.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) return;
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float centerY = getPaddingTop() + cell * i + cell / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x33000000);
                if (mIndexDatas.isEmpty()) return true;
                float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
                int index = (int) ((event.getY() - getPaddingTop()) / cell);
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                onIndexPressed(mIndexDatas.get(index));
                return true;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(View.GONE);
                return true;
        }
    }

    private void onIndexPressed(String letter) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(letter);
        }
        if (mLayoutManager == null) return;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
