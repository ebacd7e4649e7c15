/*
 * Starts a hotspot lookup for the area now visible on the nearby map. Any lookup still running is
 * cancelled first, so a stale result does not reach onPostExecute.
 */
package com.calteren;

import com.google.android.gms.maps.model.LatLngBounds;

final class NearbySearchRunnable implements Runnable {

    final NearbyActivity activity;

    NearbySearchRunnable(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        if(activity.lookupTask != null) {
            activity.lookupTask.cancel(true);
        }
        activity.lookupTask = new FetchNearbyTask(activity);

        // Fetch Hotspots...
        LatLngBounds bounds = activity.map.getProjection().getVisibleRegion().latLngBounds;

        // The four corners are built from the two bounding points. For example, northeast (10,20)
        // and southwest (5,15) give nw "10.0,15.0", ne "10.0,20.0", sw "5.0,15.0" and se
        // "5.0,20.0".
        String nw = bounds.northeast.latitude + "," + bounds.southwest.longitude;
        String ne = bounds.northeast.latitude + "," + bounds.northeast.longitude;
        String sw = bounds.southwest.latitude + "," + bounds.southwest.longitude;
        String se = bounds.southwest.latitude + "," + bounds.northeast.longitude;

        activity.lookupTask.execute(new String[] {nw, ne, sw, se});
    }
}
