/*
 * A dialog button handler that dismisses the dialog and then finishes ConnectHotspotActivity; it
 * runs on a button click, not on dismissal.
 */
package com.calteren;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnClickListener {

	final ConnectHotspotActivity activity;

	FinishOnDismissListener(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
