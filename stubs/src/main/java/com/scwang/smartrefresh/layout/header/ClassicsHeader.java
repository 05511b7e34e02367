// Stand-in for SmartRefreshLayout v1 (not served): plain text header shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        // The text is fixed, unlike the library's header, whose text, arrow and progress follow
        // the pull state.
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }

    /** 第一个颜色作背景，第二个作文字颜色 */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }
}
