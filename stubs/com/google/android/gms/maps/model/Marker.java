// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker placed on a
// GoogleMap stand-in; its info window is rendered by that map.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final LatLng position;

    /** Made by GoogleMap.addMarker(MarkerOptions). */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    /** Shows this marker's info window. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    /** Whether this marker's info window shows. */
    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }

    public LatLng getPosition() {
        return position;
    }
}
