// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): where the map looks (a flat map here: tilt and bearing are not drawn).
package com.alipay.mobile.apmap.model;

public class AdapterCameraPosition {
    public final AdapterLatLng target;
    public final float zoom;

    public AdapterCameraPosition(AdapterLatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
