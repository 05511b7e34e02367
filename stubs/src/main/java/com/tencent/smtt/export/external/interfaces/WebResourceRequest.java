// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): a request the page makes, as the platform's request carries it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
