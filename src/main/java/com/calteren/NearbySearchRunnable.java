package com.calteren;

import com.google.android.gms.maps.model.LatLngBounds;

final class NearbySearchRunnable implements Runnable {

    final NearbyActivity activity;

    NearbySearchRunnable(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        // Cancels the previous lookup so that a late result for an older viewport cannot overwrite
        // the newest one.
        if(activity.lookupTask != null) {
            activity.lookupTask.cancel(true);
        }
        activity.lookupTask = new FetchNearbyTask(activity);

        // Fetch Hotspots...
        LatLngBounds bounds = activity.map.c().a().f;

        String nw = bounds.c.b + "," + bounds.b.c;
        String ne = bounds.c.b + "," + bounds.c.c;
        String sw = bounds.b.b + "," + bounds.b.c;
        String se = bounds.b.b + "," + bounds.c.c;

        // The corner strings are "lat,lng" and are passed in the order nw, ne, sw, se that
        // FetchNearbyTask reads.
        activity.lookupTask.execute(new String[] {nw, ne, sw, se});
    }
}
