// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): a camera move.
package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;

public class AdapterCameraUpdate {
    final AdapterCameraPosition position;

    AdapterCameraUpdate(AdapterCameraPosition position) {
        this.position = position;
    }
}
