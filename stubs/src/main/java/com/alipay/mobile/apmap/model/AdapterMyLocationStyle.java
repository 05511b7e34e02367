// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): the look of the my-location layer (this map has no location layer: see AdapterAMap).
package com.alipay.mobile.apmap.model;

public class AdapterMyLocationStyle {
    public AdapterMyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public AdapterMyLocationStyle strokeColor(int color) {
        return this;
    }
}
