/*
 * Dialog button handler whose only action is dismissing the dialog that was clicked, without
 * touching the activity or starting any task.
 */
package com.calteren;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SocialConnectActivity activity;

    DismissDialogListener(SocialConnectActivity socialConnectActivity) {
        this.activity = socialConnectActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
