/*
 * Positive-button handler for the no-GPS alert that opens the system location source settings
 * screen and then cancels the dialog; it does not start tethering.
 */
package com.calteren;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsListener implements DialogInterface.OnClickListener {
    final LocationCheckListener parent;

    LocationSettingsListener(LocationCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        parent.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        dialog.cancel();
    }

}
