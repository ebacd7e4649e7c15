/*
 * Handles taps on a hotspot's map info window. If the hotspot has info and appears in the last
 * Wi-Fi scan, it brings MainActivity to the front with the ssid to connect to, then closes the
 * nearby map. Otherwise the tap does nothing.
 */
package com.calteren;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calteren.data.Hotspot;
import com.calteren.util.AccessPointScanner;

final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    final NearbyActivity activity;

    InfoWindowClickListener(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {

        Hotspot hotspot = (Hotspot) activity.markerHotspots.get(marker);
        // Check for hotspot existence in WiFi scan cache
        if(hotspot.hasInfo
                && AccessPointScanner.containsHotspot(hotspot, activity.accessPoints)) {

            // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
            // stacking a new one, and the CONNECT_SSID extra is delivered to that instance.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("CONNECT_SSID", hotspot.ssid);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
