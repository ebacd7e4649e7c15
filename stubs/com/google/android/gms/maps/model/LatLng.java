// Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model): a point, its latitude in
// b and its longitude in c, as the app reads them.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        b = latitude;
        c = longitude;
    }
}
