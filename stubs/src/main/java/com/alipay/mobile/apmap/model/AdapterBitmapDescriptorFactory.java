// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): makes marker icons.
package com.alipay.mobile.apmap.model;

public class AdapterBitmapDescriptorFactory {
    public static AdapterBitmapDescriptor fromResource(int resId) {
        return new AdapterBitmapDescriptor(resId);
    }
}
