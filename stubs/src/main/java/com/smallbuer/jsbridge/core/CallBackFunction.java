// Stand-in for smallbuer JsBridge (not served): sends a handler's answer back to the page.
package com.smallbuer.jsbridge.core;

public interface CallBackFunction {
    void onCallBack(String data);
}
