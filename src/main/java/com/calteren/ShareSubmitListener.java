/*
 * Submit handler that starts a new ShareHotspotTask once at least one favor is selected, and
 * otherwise only shows a toast. Share type 3 is exempt from the favor check and may submit with
 * none selected.
 */
package com.calteren;

import android.view.View;
import android.widget.Toast;

final class ShareSubmitListener implements View.OnClickListener {
    final ShareConnectionActivity activity;

    ShareSubmitListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // make sure favors are selected
        if (activity.shareType != 3 && activity.getSelectedFavors().size() == 0) {
            Toast.makeText(activity,
                           "Please select at least one favor to get in return for sharing your WIFI",
                           Toast.LENGTH_LONG)
                    .show();
        } else {
            // Any earlier share task is cancelled, so shareTask holds only the newest one.
            if (activity.shareTask != null) {
                activity.shareTask.cancel(true);
            }

            activity.shareTask = new ShareHotspotTask(activity);
            activity.shareTask.execute();
        }
    }

}
