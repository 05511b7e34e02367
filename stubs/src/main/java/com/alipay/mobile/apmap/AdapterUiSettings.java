// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): the map's controls (this map draws no zoom buttons).
package com.alipay.mobile.apmap;

public class AdapterUiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
