// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model): what a new marker
// shows and where.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String title;
    String snippet;
    LatLng position;
    BitmapDescriptor icon;

    /** Sets the title. */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Sets the snippet. */
    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** Sets the position. */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Sets the icon. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
