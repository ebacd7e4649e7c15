/*
 * Dialog button handler that dismisses the dialog and then finishes its ShareConnectionActivity,
 * ignoring which button fired.
 */
package com.calteren;

import android.content.DialogInterface;

final class ExitDialogOkListener implements DialogInterface.OnClickListener {
    final ShareConnectionActivity activity;

    ExitDialogOkListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
