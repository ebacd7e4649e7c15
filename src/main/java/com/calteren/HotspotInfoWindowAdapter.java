/*
 * Builds the content of the info window shown for a hotspot marker on the nearby map.
 * getInfoWindow returns null, so the map draws its default frame around the contents.
 * getInfoContents fills one inflated layout, reused across markers, with the network name, the
 * owner, favor icons and a connect hint. The hotspot is looked up in the activity's marker map.
 * The connect hint appears only when the hotspot is among the access points found by the last
 * Wi-Fi scan.
 */
package com.calteren;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calteren.data.Hotspot;
import com.calteren.util.AccessPointScanner;

import java.util.ArrayList;

final class HotspotInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final NearbyActivity activity;
    /**
     * The layout is inflated once on first use and then refilled for each marker, so only one set
     * of info-window views ever exists.
     */
    private View infoView;

    HotspotInfoWindowAdapter(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final View getInfoWindow() {

        return null;
    }

    @Override
    public final View getInfoContents(Marker marker) {

        // If the window is already open, the view is returned as it is, without being refilled.
        if(marker.isInfoWindowShown()) {
            return infoView;
        } else {
            Hotspot hotspot = (Hotspot) activity.markerHotspots.get(marker);

            // Hotspots without info fall through to the final return null, so they get no custom
            // content.
            if (hotspot.hasInfo) {
                if (infoView == null) {
                    infoView = activity.getLayoutInflater().inflate(
                            R.layout.pin_infowindow, null);
                }
                // Get fields
                TextView name = (TextView) infoView
                        .findViewById(R.id.infowin_name);
                TextView address = (TextView) infoView
                        .findViewById(R.id.infowin_address);
                LinearLayout favors = (LinearLayout) infoView
                        .findViewById(R.id.infowin_favors);
                TextView connect = (TextView) infoView
                        .findViewById(R.id.infowin_connect);

                // The full details are shown only when both the network name and the owner name
                // are non-empty; otherwise the window shows the unknown label.
                if (hotspot != null && hotspot.ssid.length() > 0
                        && hotspot.userName.length() > 0) {
                    address.setVisibility(View.VISIBLE);
                    favors.setVisibility(View.VISIBLE);
                    // Set values for fields
                    name.setText(activity.getString(R.string.map_infowin_network) + " "
                            + hotspot.ssid);
                    address.setText(activity.getString(R.string.map_infowin_user) + " "
                            + hotspot.userName);

                    ArrayList<Integer> dresIds = hotspot.getFavorIcons();

                    // The views must be cleared first because the layout is reused; otherwise
                    // icons from the previous marker would remain.
                    favors.removeAllViews();
                    // Iterate over favor ids, add to list
                    for (Integer dresId : dresIds) {
                        // One image view is added per favor resource id, in the order that
                        // getFavorIcons returns them.
                        ImageView icon = new ImageView(activity);
                        icon.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        // Set the Image resource for each icon
                        icon.setImageResource(dresId);
                        // Add ImageView to LinearLayout
                        favors.addView(icon);
                    }

                    // Check if hotspot is among the scanned access points
                    if (hotspot.hasInfo
                            && AccessPointScanner.containsHotspot(hotspot, activity.accessPoints)) {
                        // InfoWindowClickListener applies the same test before it opens a
                        // connection, so the hint matches what a tap will do.
                        connect.setVisibility(View.VISIBLE);
                    } else {
                        connect.setVisibility(View.GONE);
                    }
                } else {
                    // Unknown hotspot
                    // Hide all values other than name (name set to unknown)
                    name.setText(activity.getString(R.string.map_infowin_unknown));
                    // Hiding these views keeps the reused layout from showing the previous
                    // marker's owner, favors and connect hint.
                    address.setVisibility(View.GONE);
                    favors.setVisibility(View.GONE);
                    connect.setVisibility(View.GONE);
                }
                return infoView;
            }
        }
        return null;
    }
}
