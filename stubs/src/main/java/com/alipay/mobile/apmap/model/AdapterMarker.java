// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): a marker on the map; moving it redraws the map.
package com.alipay.mobile.apmap.model;

import android.view.View;

public class AdapterMarker {
    private final View mapView;
    private final AdapterBitmapDescriptor icon;
    private AdapterLatLng position;

    public AdapterMarker(View mapView, AdapterMarkerOptions options) {
        this.mapView = mapView;
        this.icon = options.getIcon();
        this.position = options.getPosition();
    }

    public void setPosition(AdapterLatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public AdapterLatLng getPosition() {
        return position;
    }

    public AdapterBitmapDescriptor getIcon() {
        return icon;
    }
}
