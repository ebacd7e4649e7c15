/*
 * Dialog button handler that cancels the dialog and then finishes its ShareMobileWifiActivity,
 * whichever button was pressed.
 */
package com.calteren;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnClickListener {
    final ShareMobileWifiActivity activity;

    CancelFinishListener(ShareMobileWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // The dialog is cancelled before the activity that hosts it is finished.
        dialog.cancel();
        activity.finish();
    }

}
