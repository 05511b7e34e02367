package com.welreno.gongjiangyun.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * 顶部带加载进度条的X5 WebView，进度由页面的WebChromeClient更新
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        addView(progressbar);
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }
}
