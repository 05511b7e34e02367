/*
 * Singleton around the platform LocationManager that holds one address callback at a time.
 * Registering a callback starts updates if none are running and replays the cached location. Each
 * new location reports latitude and longitude at once, then reverse-geocodes on a background
 * thread and posts the first address to the main thread. Removing the registered callback stops
 * updates, and listening records whether updates are active.
 */
package com.welreno.gongjiangyun.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 系统定位：取最近一次位置并监听更新，经纬度与地址回调给AddressCallback
 */
public class LocationUtils2 {
    private static LocationUtils2 instance;
    private Context mContext;
    private LocationManager locationManager;
    private Location location;
    private AddressCallback addressCallback;
    private boolean listening;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            setLocation(l);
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

    private LocationUtils2(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils2 getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton holds no
            // reference to an activity.
            instance = new LocationUtils2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 设置回调，已有位置时立即回调
     */
    public void setAddressCallback(AddressCallback callback) {
        // A second call replaces the earlier callback, which then receives nothing more, including
        // addresses that are still being geocoded.
        addressCallback = callback;
        if (!listening) {
            // If startLocation returned early for lack of permission or provider, listening is
            // still false and the next registration tries again.
            startLocation();
        }
        if (location != null) {
            dispatch();
        }
    }

    public void removeAddressCallback(AddressCallback callback) {
        // A callback that was already replaced leaves the current registration and the updates as
        // they are.
        if (addressCallback == callback) {
            addressCallback = null;
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
    }

    private void startLocation() {
        // Either fine or coarse permission is enough; with neither, the method returns without
        // listening and without reporting anything.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<String> providers = locationManager.getProviders(true);
        String provider;
        // The network provider is preferred over GPS when both are enabled; if neither is enabled,
        // nothing starts.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            return;
        }
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            // A null last-known fix keeps any location cached earlier.
            location = last;
        }
        // Asks for at most one update per 2000 ms with no minimum distance, delivered on the main
        // looper, so setLocation and dispatch run on the main thread.
        locationManager.requestLocationUpdates(provider, 2000, 0, locationListener, Looper.getMainLooper());
        listening = true;
    }

    private void setLocation(Location l) {
        location = l;
        dispatch();
    }

    private void dispatch() {
        if (addressCallback == null) {
            return;
        }
        // Both fields are copied into locals, so the background thread works on this dispatch's
        // callback and fix even if the fields change meanwhile.
        AddressCallback callback = addressCallback;
        Location at = location;
        // The coordinates are delivered synchronously, before any address is known.
        callback.onGetLocation(at.getLatitude(), at.getLongitude());
        // Geocoding goes over the network, so it runs off the main thread; the address is handed
        // back on the main thread, to the callback that is still set.
        new Thread(() -> {
            // Each dispatch starts its own thread, so with frequent updates several lookups can
            // run at once and their addresses may arrive in any order.
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(at.getLatitude(), at.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    mainHandler.post(() -> {
                        // Identity check: a callback that was removed or replaced while the lookup
                        // ran does not get this address.
                        if (addressCallback == callback) {
                            callback.onGetAddress(addresses.get(0));
                        }
                    });
                }
            } catch (IOException e) {
                // On a geocoder I/O failure no address is delivered; the coordinates have already
                // gone out.
                e.printStackTrace();
            }
        }).start();
    }

    public interface AddressCallback {
        void onGetLocation(double lat, double lng);

        void onGetAddress(Address address);
    }
}
