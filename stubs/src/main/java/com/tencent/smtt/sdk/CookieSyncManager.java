// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): sets up the platform's cookie syncing.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager sInstance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }
}
