// Stand-in for mPaaS Quinoxless framework (Alibaba's repo only, not served): setup keeps the callback, init starts the (empty) framework and then calls it.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

public class QuinoxlessFramework {
    private static IInitCallback sCallback;

    public static void setup(Application application, IInitCallback callback) {
        sCallback = callback;
    }

    public static void init() {
        IInitCallback callback = sCallback;
        sCallback = null;
        if (callback != null) callback.onPostInit();
    }
}
