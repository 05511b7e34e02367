// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): the app's cookie store, kept by the platform's CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
