// Stand-in for mPaaS analytics (Alibaba's repo only, not served): no analytics server; events go to the log.
package com.mpaas.mas.adapter.api;

import android.util.Log;

public class MPLogger {
    private static final String TAG = "MPLogger";
    private static boolean sAutoLog;

    public static void enableAutoLog() {
        sAutoLog = true;
        Log.i(TAG, "auto log enabled");
    }

    public static void reportUserLogin(String userId) {
        Log.i(TAG, "user login: " + userId + (sAutoLog ? " (auto log on)" : ""));
    }
}
