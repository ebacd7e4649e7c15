/*
 * Records which hotspot the tapped marker belongs to as the nearby activity's selected hotspot.
 */
package com.calteren;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calteren.data.Hotspot;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final NearbyActivity activity;

    MarkerClickListener(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {

        activity.selectedHotspot = (Hotspot) activity.markerHotspots.get(marker);
        // Returning false lets the map run its default handling, which centers on the marker and
        // opens its info window.
        return false;
    }
}
