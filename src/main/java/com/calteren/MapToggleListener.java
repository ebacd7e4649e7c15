/*
 * Button handler on the profile screen that shows or hides the map fragment. If no map is
 * available it only shows a toast. Otherwise it flips mapShown, swaps the button icon, and commits
 * a show or hide transaction. Showing the map also adds the hotspot markers.
 */
package com.calteren;

import android.view.View;
import android.widget.Toast;

final class MapToggleListener implements View.OnClickListener {

    final ProfileActivity activity;

    MapToggleListener(ProfileActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Check availability
        if (activity.map == null) {
            Toast.makeText(activity,
                    "Map view not available on your device", Toast.LENGTH_LONG).show();
        } else if (activity.mapShown) {
            // The button icon flips to match whether the map fragment is shown.
            activity.mapShown = false;
            activity.mapButton.setImageResource(R.drawable.ic_map_button);

            android.support.v4.app.FragmentTransaction ft =
                    activity.getSupportFragmentManager().beginTransaction();
            ft.hide(activity.mapFragment);
            ft.commit();

        } else {
            activity.mapShown = true;
            activity.mapButton.setImageResource(R.drawable.ic_map_close);
            android.support.v4.app.FragmentTransaction ft =
                    activity.getSupportFragmentManager().beginTransaction();
            ft.show(activity.mapFragment);
            ft.commit();

            // Markers are added after the show transaction is committed, so each time the map is
            // shown it is populated again.
            ProfileActivity.addHotspotMarkers(activity);
        }
    }

}
