// Stand-in for mPaaS Nebula H5 container (Alibaba's repo only, not served): runs a task on the main thread.
package com.alipay.mobile.nebula.util;

import android.os.Handler;
import android.os.Looper;

public class H5Utils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
