/*
 * A dialog button that dismisses the dialog and starts sharing on the first logged-in service,
 * checking Facebook, then Twitter, then LinkedIn. When none is logged in, it finishes the
 * activity.
 */
package com.calteren;

import android.content.DialogInterface;

import com.calteren.data.SessionManager;

final class PostDialogClickListener implements DialogInterface.OnClickListener {
	final ConnectHotspotActivity activity;
	PostDialogClickListener(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (SessionManager.getInstance(activity).isFacebookLoggedIn()) {
			activity.postToFacebook();
		} else if (SessionManager.getInstance(activity).isTwitterLoggedIn()) {
			ConnectHotspotActivity.shareOnTwitter(activity);
		} else if (SessionManager.getInstance(activity).isLinkedInLoggedIn()) {
			ConnectHotspotActivity.shareOnLinkedIn(activity);
		} else {
			activity.finish();
		}

	}
}
