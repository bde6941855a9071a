// Stand-in for Google Maps' GoogleMap (play-services-maps' renderer lives in the Google Play services app, absent
// here): a map that keeps its camera, markers, listeners and settings on a plain view. Each marker is a child view
// described by its title (as the real map exposes markers to accessibility); clicking it calls the marker-click
// listener, clicking the map calls the map-click listener with the camera's target. A camera move settles at once
// and the camera-idle listener is then told on the main thread.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (mapClickListener != null) mapClickListener.onMapClick(camera.target);
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = CameraPosition.fromLatLngZoom(update.target, update.zoom);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    public Marker addMarker(MarkerOptions options) {
        android.view.View pin = new android.view.View(view.getContext());
        Marker marker = new Marker(pin, options);
        pin.setOnClickListener(v -> {
            if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
        });
        view.addView(pin);
        return marker;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }
}
