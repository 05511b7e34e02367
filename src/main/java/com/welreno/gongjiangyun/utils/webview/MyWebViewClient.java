/*
 * A WebViewClient holding a BridgeTiny. Each time a page finishes loading, it asks the bridge to
 * inject its page-side script, so every newly loaded page gets the bridge again.
 */
package com.welreno.gongjiangyun.utils.webview;

import com.smallbuer.jsbridge.core.BridgeTiny;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面加载完成后注入JsBridge的页面端脚本
 */
public class MyWebViewClient extends WebViewClient {
    private BridgeTiny bridgeTiny;

    public MyWebViewClient(BridgeTiny bridgeTiny) {
        this.bridgeTiny = bridgeTiny;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // This runs after the super call on every finished load. The bridge given to the
        // constructor must not be null.
        bridgeTiny.injectPageJs();
    }
}
