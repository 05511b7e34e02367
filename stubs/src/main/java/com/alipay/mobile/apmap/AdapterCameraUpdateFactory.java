// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): makes camera moves.
package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;

public class AdapterCameraUpdateFactory {
    public static AdapterCameraUpdate newCameraPosition(AdapterCameraPosition position) {
        return new AdapterCameraUpdate(position);
    }
}
