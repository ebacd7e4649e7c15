/*
 * Location listener that stores each new fix in the activity's lastLocation, which
 * ShareHotspotTask turns into a "lat,lng" string when sharing. Provider and status changes are
 * ignored, so disabling a provider keeps the last fix in place.
 */
package com.calteren;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class ShareLocationListener implements LocationListener {
    final ShareConnectionActivity activity;

    ShareLocationListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        activity.lastLocation = location;
    }

    @Override
    public final void onProviderDisabled(String provider) {
        //intentionally left blank
    }

    @Override
    public final void onProviderEnabled(String provider) {
        //intentionally left blank
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        //intentionally left blank
    }

}
