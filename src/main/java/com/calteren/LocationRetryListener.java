/*
 * Negative-button handler for the no-GPS alert. It cancels the dialog, cancels any running tether
 * task and starts a new StartTetheringTask, matching the GPS-on path of LocationCheckListener.
 */
package com.calteren;

import android.content.DialogInterface;

final class LocationRetryListener implements DialogInterface.OnClickListener {
    final LocationCheckListener parent;

    LocationRetryListener(LocationCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        if (parent.activity.tetherTask != null)
            parent.activity.tetherTask.cancel(true);
        parent.activity.tetherTask = new StartTetheringTask(parent.activity);
        parent.activity.tetherTask.execute();
    }

}
