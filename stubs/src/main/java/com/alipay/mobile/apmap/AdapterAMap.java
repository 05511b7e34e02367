// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): a map without tiles or a location layer: it keeps the camera and the markers, and reports a finished camera move on the main thread once the map is shown, after each moveCamera and after each drag.
package com.alipay.mobile.apmap;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.apmap.model.AdapterMyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AdapterAMap {
    public interface OnAdapterCameraChangeListener {
        void onCameraChange(AdapterCameraPosition position);

        void onCameraChangeFinish(AdapterCameraPosition position);
    }

    private final AdapterMapView mapView;
    private final AdapterUiSettings uiSettings = new AdapterUiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<AdapterMarker> markers = new ArrayList<>();
    private AdapterCameraPosition camera = new AdapterCameraPosition(new AdapterLatLng(0, 0), 10, 0, 0);
    private OnAdapterCameraChangeListener listener;

    AdapterAMap(AdapterMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Both location calls are empty here, so no my-location layer is drawn, whereas the mPaaS map
     * shows the device's position once setMyLocationEnabled(true) is called.
     */
    public void setMyLocationStyle(AdapterMyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public AdapterUiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(AdapterCameraUpdate update) {
        camera = update.position;
        mapView.invalidate();
        postCameraFinish();
    }

    public void setOnCameraChangeListener(OnAdapterCameraChangeListener listener) {
        this.listener = listener;
    }

    public AdapterMarker addMarker(AdapterMarkerOptions options) {
        AdapterMarker marker = new AdapterMarker(mapView, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    AdapterCameraPosition getCameraPosition() {
        return camera;
    }

    /** 拖动中 */
    void dragTo(AdapterCameraPosition position) {
        camera = position;
        mapView.invalidate();
        if (listener != null) {
            listener.onCameraChange(position);
        }
    }

    void postCameraFinish() {
        final AdapterCameraPosition position = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }
}
