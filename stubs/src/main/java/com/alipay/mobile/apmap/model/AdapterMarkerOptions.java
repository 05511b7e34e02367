// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): where a new marker goes and how it looks.
package com.alipay.mobile.apmap.model;

public class AdapterMarkerOptions {
    private AdapterLatLng position;
    private AdapterBitmapDescriptor icon;

    public AdapterMarkerOptions position(AdapterLatLng position) {
        this.position = position;
        return this;
    }

    public AdapterMarkerOptions icon(AdapterBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public AdapterLatLng getPosition() {
        return position;
    }

    public AdapterBitmapDescriptor getIcon() {
        return icon;
    }
}
