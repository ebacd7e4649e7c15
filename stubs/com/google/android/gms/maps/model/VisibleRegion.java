// Stand-in for Google Maps' VisibleRegion (com.google.android.gms.maps.model): the box the map
// shows, in f.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds f;

    public VisibleRegion(LatLngBounds bounds) {
        f = bounds;
    }
}
