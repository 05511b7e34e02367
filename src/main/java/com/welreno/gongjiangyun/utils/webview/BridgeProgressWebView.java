/*
 * An X5 WebView created with JavaScript and DOM storage turned on. It adds a thin horizontal
 * ProgressBar as its own child and creates one BridgeTiny bound to itself, so pages can call
 * handlers registered on the bridge. Callers fetch the bar to drive it from load progress, and
 * fetch the bridge to register handlers or to pass it to a client such as MyWebViewClient.
 */
package com.welreno.gongjiangyun.utils.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.smallbuer.jsbridge.core.BridgeTiny;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 带加载进度条和JsBridge的X5 WebView，H5通过桥调用Bridge里注册的handler
 */
public class BridgeProgressWebView extends WebView {
    private ProgressBar progressbar;
    private BridgeTiny bridgeTiny;

    public BridgeProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width and is 3 dp high converted to pixels. For example, 3 × 3.0
        // density gives 9 px; at density 1.5 it gives 4.5, which the cast truncates to 4 px.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        addView(progressbar);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // One bridge per view, created in the constructor and kept for getBridgeTiny.
        bridgeTiny = new BridgeTiny(this);
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public BridgeTiny getBridgeTiny() {
        return bridgeTiny;
    }
}
