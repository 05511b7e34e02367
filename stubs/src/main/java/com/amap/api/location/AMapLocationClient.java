// Stand-in for AMap location 5.5.0's client (served, but it locates through AMap's cloud and the phone's radios, so here it reports nothing usable): reports the fixes Android's LocationManager gets from its GPS and network providers, once or on every change as the option says.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener systemListener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The real client reports failures to the listener as a location with a nonzero error code;
     * here nothing arrives when neither provider is enabled.
     */
    public void startLocation() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (option.isOnceLocation()) {
                    manager.removeUpdates(this);
                }
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                // Asks for every update, ignoring the option's interval, which the real client
                // honours.
                manager.requestLocationUpdates(provider, 0, 0, systemListener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        if (systemListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(systemListener);
            systemListener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
