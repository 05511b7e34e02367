// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): the map view: a plain surface with the markers and the centre's coordinates; a drag moves the camera.
package com.alipay.mobile.apmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;

import java.util.Locale;

public class AdapterMapView extends View {
    private final AdapterAMap map = new AdapterAMap(this);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    private AdapterCameraPosition downCamera;

    public AdapterMapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE6EEF2);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    // 没有瓦片要加载，生命周期无事可做
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public AdapterAMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 地图显示出来
        map.postCameraFinish();
    }

    /** 256 像素一块瓦片时每像素的经度 */
    private static double degreesPerPixel(AdapterCameraPosition camera) {
        return 360.0 / (256 * Math.pow(2, camera.zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AdapterCameraPosition camera = map.getCameraPosition();
        double lngPerPx = degreesPerPixel(camera);
        // Markers are placed with one constant scale taken at the camera's latitude, a flat
        // approximation, whereas the mPaaS map projects each point with Web Mercator.
        double latPerPx = lngPerPx * Math.cos(Math.toRadians(camera.target.getLatitude()));
        for (AdapterMarker marker : map.markers) {
            if (marker.getIcon() == null) continue;
            Bitmap icon = marker.getIcon().getBitmap(getResources());
            float x = (float) (getWidth() / 2f + (marker.getPosition().getLongitude() - camera.target.getLongitude()) / lngPerPx);
            float y = (float) (getHeight() / 2f - (marker.getPosition().getLatitude() - camera.target.getLatitude()) / latPerPx);
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
        }
        canvas.drawText(String.format(Locale.US, "%.6f, %.6f", camera.target.getLatitude(), camera.target.getLongitude()),
                textPaint.getTextSize(), getHeight() - textPaint.getTextSize(), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single-pointer panning is handled here; unlike the mPaaS map, there are no
        // pinch-zoom, rotate or tilt gestures.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCamera = map.getCameraPosition();
                return true;
            case MotionEvent.ACTION_MOVE:
                double lngPerPx = degreesPerPixel(downCamera);
                double latPerPx = lngPerPx * Math.cos(Math.toRadians(downCamera.target.getLatitude()));
                AdapterLatLng target = new AdapterLatLng(downCamera.target.getLatitude() + (event.getY() - downY) * latPerPx,
                        downCamera.target.getLongitude() - (event.getX() - downX) * lngPerPx);
                map.dragTo(new AdapterCameraPosition(target, downCamera.zoom, 0, 0));
                return true;
            case MotionEvent.ACTION_UP:
                if (map.getCameraPosition() != downCamera) {
                    map.postCameraFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
