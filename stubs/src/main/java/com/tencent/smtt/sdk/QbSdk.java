// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): no X5 core is loaded here, so web views use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /** No core is ever downloaded here, so there is nothing to allow. */
    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    /** Reports at once that the X5 core is not used (false): pages run in the system WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
