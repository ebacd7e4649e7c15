// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): a renderer stand-in that
// draws nothing. It keeps the camera (target and zoom), the markers, the listeners, the
// my-location switch with its location source, and the visible box around the camera: 180/2^zoom
// degrees of latitude by 360/2^zoom of longitude (zoom 14 until a box is fitted).
// A user's gestures are made with tapMarker(marker) (the marker-click listener, then, unless it
// returns true, the camera moves to the marker and its info window opens) and tapInfoWindow()
// (the info-window click listener for the open window). Camera moves reach the camera-change
// listener through the main looper, as a rendered frame would.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private static final float MAX_ZOOM = 21;

    public interface OnCameraChangeListener {
        void onCameraChange();
    }

    public interface InfoWindowAdapter {
        /** The whole info window, or null for the default frame around getInfoContents(marker). */
        View getInfoWindow();

        /** The contents of a marker's info window, or null for none. */
        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled and the default behaviour is skipped. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 14;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private Location myLocation;

    private final Runnable cameraChanged = new Runnable() {
        @Override
        public void run() {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange();
            }
        }
    };

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Turns my-location on or off; the location source is active while it is on. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled != myLocationEnabled && locationSource != null) {
            if (enabled) {
                activate(locationSource);
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    /** Sets where my-location comes from. */
    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            activate(source);
        }
    }

    private void activate(LocationSource source) {
        source.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
            }
        });
    }

    /** Adds a marker. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Animates the camera; it arrives at once here. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves the camera. */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            // The zoom comes from the box in degrees, with no view size or padding, while Maps
            // fits the box in pixels and throws IllegalStateException before the map view is laid
            // out. A box of 0.1 by 0.1 degrees gives min(log2 1800, log2 3600) = 10.8, floored to
            // 10.
            double fit = Math.min(log2(180 / (ne.latitude - sw.latitude)),
                    log2(360 / (ne.longitude - sw.longitude)));
            zoom = (float) Math.min(MAX_ZOOM, Math.floor(fit));
        } else {
            target = update.target;
        }
        handler.removeCallbacks(cameraChanged);
        handler.post(cameraChanged);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        infoWindow = null;
    }

    /** The projection of the present camera. */
    public Projection getProjection() {
        double halfLat = 90 / Math.pow(2, zoom);
        double halfLng = 180 / Math.pow(2, zoom);
        LatLngBounds box = new LatLngBounds(
                new LatLng(target.latitude - halfLat, target.longitude - halfLng),
                new LatLng(target.latitude + halfLat, target.longitude + halfLng));
        return new Projection(new VisibleRegion(box));
    }

    /** Opens a marker's info window, rendered by the adapter (Marker.showInfoWindow calls this). */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow();
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindow = view;
        infoWindowMarker = marker;
    }

    /** The marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The open info window's view as the adapter rendered it (null for the default window). */
    public View getInfoWindow() {
        return infoWindow;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** The last fix the location source gave while my-location was on. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** A tap on a marker. */
    public void tapMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
    }

    /** A tap on the open info window. */
    public void tapInfoWindow() {
        if (infoWindowMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }
}
