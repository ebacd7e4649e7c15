/*
 * Confirms a disconnect: it dismisses the dialog and starts a DisconnectTask for the provider
 * index it was built with, storing the task on the activity.
 */
package com.calteren;

import android.content.DialogInterface;

final class DisconnectConfirmListener implements DialogInterface.OnClickListener {
    final SocialConnectActivity activity;
    final int index;

    DisconnectConfirmListener(SocialConnectActivity socialConnectActivity, int socialIndex) {
        this.activity = socialConnectActivity;
        this.index = socialIndex;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // The earlier task is cancelled first so that only one task occupies the shared
        // pendingTask slot, which is then overwritten.
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel(true);
        }
        activity.pendingTask = new DisconnectTask(activity, this.index);
        activity.pendingTask.execute(new String[0]);
    }
}
