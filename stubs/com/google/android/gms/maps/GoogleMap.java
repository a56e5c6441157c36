// Stand-in for the Google Maps Android API (whose renderer needs Google Play services): keeps the
// markers and polylines put on the map, the camera (moved after the call returns, then the
// camera-change listener is told), the listeners, and a map-loaded callback that runs once the
// map view is laid out. Nothing is drawn; clickMarker and clickMap stand for the user's taps.
package com.google.android.gms.maps;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final View mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);

    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    // Kept as set; info windows are never shown here.
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(View mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Removes every marker and polyline; listeners and camera stay.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * The new camera is worked out now, but, as after a real animation, it is applied and the
     * camera-change listener is told only later, from the map view's message queue.
     */
    public void animateCamera(CameraUpdate update) {
        final CameraPosition target = update.toCameraPosition(mapView);
        mapView.post(new Runnable() {
            @Override
            public void run() {
                camera = target;
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(target);
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight(),
                mapView.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Runs the callback at once if the map view is already laid out, otherwise after its first
     * layout.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (ViewCompat.isLaidOut(mapView)) {
            callback.onMapLoaded();
            return;
        }
        mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                callback.onMapLoaded();
            }
        });
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        // Neither getMarkers nor getPolylines exists on the real GoogleMap. The live lists are
        // returned, so callers see later adds and clear.
        return markers;
    }

    /**
     * The polylines on the map, in the order they were added.
     */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    /**
     * A tap on the marker: returns whether the marker-click listener consumed it.
     */
    public boolean clickMarker(Marker marker) {
        // If no listener consumes the tap, nothing else happens here. The real map then centres
        // the camera on the marker and opens its info window.
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * A tap on the map at point, away from any marker.
     */
    public void clickMap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
