// Stand-in for Tencent X5 (tbssdk; served, but its core is downloaded from Tencent's cloud and is native): the chrome client's types.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /** Tells the web view that the app has left its full-screen view. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
