/*
 * An X5 WebView for rich-text detail pages. Its constructor only turns on JavaScript and DOM
 * storage; it sets no client or bridge and adds no progress bar.
 */
package com.welreno.gongjiangyun.utils.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 展示富文本详情的X5 WebView，开启JS供页面回调App接口
 */
public class X5webView extends WebView {

    public X5webView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
