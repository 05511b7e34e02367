// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): a latitude/longitude pair.
package com.alipay.mobile.apmap.model;

public class AdapterLatLng {
    private final double latitude;
    private final double longitude;

    public AdapterLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
