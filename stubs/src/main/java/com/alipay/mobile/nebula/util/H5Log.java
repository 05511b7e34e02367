// Stand-in for mPaaS Nebula H5 container (Alibaba's repo only, not served): the container's log, written to logcat.
package com.alipay.mobile.nebula.util;

import android.util.Log;

public class H5Log {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
