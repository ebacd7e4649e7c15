// Stand-in for Google Maps' VisibleRegion (com.google.android.gms.maps.model): the box the map
// shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds bounds) {
        latLngBounds = bounds;
    }
}
