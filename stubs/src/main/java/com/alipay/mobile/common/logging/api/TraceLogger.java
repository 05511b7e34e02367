// Stand-in for mPaaS logging (Alibaba's repo only, not served): trace lines go to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

public class TraceLogger {
    public void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
