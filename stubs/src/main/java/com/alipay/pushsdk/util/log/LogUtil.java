// Stand-in for the mPaaS push SDK's log helper (not served): writes to android.util.Log.
package com.alipay.pushsdk.util.log;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "mPush";

    public static String makeLogTag(String name) {
        return TAG + "." + name;
    }

    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "error", t);
    }

    public static void printErr(Throwable t) {
        Log.e(TAG, "error", t);
    }
}
