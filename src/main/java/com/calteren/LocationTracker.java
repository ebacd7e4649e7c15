/*
 * Supplies device locations to the nearby map as its location source. The constructor sets
 * criteria for a fine, low-power fix. updateBestProvider picks an enabled provider, and activate
 * subscribes to it with a minimum of 10 s and 10 m between updates. Each fix is stored on the
 * activity, runs map setup while the camera is not yet centered, and is passed to the map's
 * listener. updateBestProvider must run before activate; otherwise provider is still null and
 * activate only shows a toast.
 */
package com.calteren;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.LocationSource;

final class LocationTracker implements LocationListener, LocationSource {

    private LocationSource.OnLocationChangedListener listener;
    /**
     * This is the minimum movement between updates in meters, while minTime is the minimum
     * interval in milliseconds.
     */
    private final int minDistance;
    private final int minTime;
    final Criteria criteria;
    LocationManager locationManager;
    final NearbyActivity activity;
    String provider;

    LocationTracker(NearbyActivity activity) {

        this.criteria = new Criteria();
        this.minTime = 10000;
        this.minDistance = 10;
        this.activity = activity;

        this.locationManager = (LocationManager)this.activity.getSystemService(
                Context.LOCATION_SERVICE);

        this.criteria.setAccuracy(Criteria.ACCURACY_FINE);
        this.criteria.setPowerRequirement(Criteria.POWER_LOW);
        this.criteria.setAltitudeRequired(true);
        this.criteria.setBearingRequired(true);
        this.criteria.setSpeedRequired(true);
        this.criteria.setCostAllowed(true);
    }

    // Picks the best enabled provider for the configured criteria
    static void updateBestProvider(LocationTracker tracker) {
        if (tracker.locationManager != null) {
            // Passing true limits the choice to enabled providers, so provider becomes null when
            // none of them is enabled.
            tracker.provider = tracker.locationManager.getBestProvider(tracker.criteria, true);
        }
    }

    @Override
    public final void deactivate() {

        if(locationManager != null) {
            // This removes every update registration for this tracker before the map's listener is
            // dropped.
            locationManager.removeUpdates(this);
        }
        listener = null;
    }

    @Override
    public final void activate(LocationSource.OnLocationChangedListener locationListener) {

        listener = locationListener;
        if (provider != null) {
            locationManager.requestLocationUpdates(
                    provider,
                    minTime,
                    minDistance,
                    this);
        } else {
            // Notify provider
            Toast.makeText(activity, "Unable to pinpoint location",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLocationChanged(Location loc) {

        activity.lastLocation = loc;
        // Map setup runs on every fix until the activity marks its camera as centered.
        if (!activity.cameraCentered) {
            activity.setupMap();
        }
        // The listener is null after deactivate, so a fix arriving then is stored on the activity
        // but not forwarded.
        if (listener != null) {
            listener.onLocationChanged(loc);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }


    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
