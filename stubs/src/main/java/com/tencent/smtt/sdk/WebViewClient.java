// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): a page's load events; WebView calls these from the platform's client.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }

    /** @return true when the app handles the url itself, false lets the view load it */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** @return the response to use, or null to let the view fetch the url */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }
}
