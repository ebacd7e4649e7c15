/*
 * Turns map camera changes into one delayed refresh on the nearby activity.
 */
package com.calteren;

import com.google.android.gms.maps.GoogleMap;

final class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final NearbyActivity activity;

    CameraChangeListener(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCameraChange() {

        // Removing the pending refresh before posting again collapses a burst of camera moves into
        // a single refresh, 500 ms after the last one.
        activity.handler.removeCallbacks(activity.refreshRunnable);
        activity.handler.postDelayed(activity.refreshRunnable, 500);
    }
}
