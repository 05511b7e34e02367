// Stand-in for mPaaS Nebula H5 container (Alibaba's repo only, not served): base of a JS API plugin; takes no action by default.
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) {
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
