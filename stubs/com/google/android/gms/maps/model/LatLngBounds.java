// Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model): a box with its
// south-west corner in b and its north-east corner in c, and a Builder that grows a box around
// the points it is given.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng b;
    public final LatLng c;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        b = southwest;
        c = northeast;
    }

    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        /** Includes a point. */
        public Builder a(LatLng point) {
            south = Math.min(south, point.b);
            north = Math.max(north, point.b);
            west = Math.min(west, point.c);
            east = Math.max(east, point.c);
            return this;
        }

        /** Builds the smallest box holding every included point. */
        public LatLngBounds a() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
