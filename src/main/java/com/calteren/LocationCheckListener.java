/*
 * Click handler that checks the GPS provider before tethering. If GPS is off, it shows a
 * non-cancelable alert whose positive button opens location settings and whose negative button
 * starts tethering anyway. If GPS is on, it starts a fresh StartTetheringTask right away.
 */
package com.calteren;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

final class LocationCheckListener implements View.OnClickListener {
    final ShareMobileWifiActivity activity;

    LocationCheckListener(ShareMobileWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // make sure gps is on before continuing
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            // setCancelable(false) forces the user to choose one of the two buttons.
            alert.setTitle(R.string.alert_no_gps_title)
                 .setMessage(R.string.alert_no_gps_message)
                 .setCancelable(false)
                 .setPositiveButton(activity.getString(R.string.alert_no_gps_ok),
                                    new LocationSettingsListener(this))
                 .setNegativeButton(activity.getString(R.string.alert_no_gps_cancel),
                                    new LocationRetryListener(this));
            alert.create().show();
        } else {
            // Any earlier task is cancelled first, so tetherTask only ever holds the newest
            // StartTetheringTask.
            if (activity.tetherTask != null)
                activity.tetherTask.cancel(true);
            activity.tetherTask = new StartTetheringTask(activity);
            activity.tetherTask.execute();
        }
    }

}
