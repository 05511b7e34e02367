// Stand-in for mPaaS Nebula H5 container (Alibaba's repo only, not served): answers a JS API call.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    void sendBridgeResult(JSONObject result);
}
