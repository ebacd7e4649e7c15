// Stand-in for Google Maps' Projection (com.google.android.gms.maps): gives the visible region
// of the GoogleMap stand-in it came from.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final VisibleRegion region;

    Projection(VisibleRegion region) {
        this.region = region;
    }

    /** The visible region. */
    public VisibleRegion getVisibleRegion() {
        return region;
    }
}
