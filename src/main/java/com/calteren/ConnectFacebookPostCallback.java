/*
 * Receives the result of a Facebook post made from ConnectHotspotActivity. It closes the progress
 * dialog and toasts the outcome. On success it sends an analytics event and then hands off to
 * Twitter or LinkedIn sharing when logged in, or else finishes the activity.
 */
package com.calteren;

import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.SessionManager;

final class ConnectFacebookPostCallback implements Request.Callback {
	final ConnectHotspotActivity activity;

	ConnectFacebookPostCallback(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompleted(Response response) {

		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}

		FacebookRequestError error = response.getError();

		// On error the activity stays open and no further sharing is started.
		if (error != null) {
			Toast.makeText(activity.getApplicationContext(),
					"Error posting to Facebook", Toast.LENGTH_SHORT).show();
			Log.d("ConnectCalterenActivity",
					"Error posting to Facebook:" + error.getErrorMessage());
		} else {
			Toast.makeText(activity.getApplicationContext(),
					"Posted to Facebook!", Toast.LENGTH_LONG).show();
			EasyTracker.getTracker().sendEvent("Facebook", "Share");
			// Only the first logged-in service, Twitter before LinkedIn, is started from here.
			if (SessionManager.getInstance(activity).isTwitterLoggedIn()) {
				ConnectHotspotActivity.shareOnTwitter(activity);
			} else if (SessionManager.getInstance(activity)
					.isLinkedInLoggedIn()) {
				ConnectHotspotActivity.shareOnLinkedIn(activity);
			} else
				activity.finish();
		}
	}
}
