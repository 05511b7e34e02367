// Stand-in for CacheWebView (jcenter only, not served): no cache is ever configured (the app never calls init), so no request is answered from cache.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    /** @return null: not cached, the web view loads the url itself */
    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    /** @return null: not cached, the web view loads the request itself */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }
}
