/*
 * Completion callback for a Facebook post request. It closes any progress dialog and shows an
 * error toast when the response carries an error. Otherwise it toasts success, records a
 * "Facebook"/"Share" analytics event, and passes control to the next logged-in network, Twitter
 * first and then LinkedIn. When neither is logged in, it finishes the activity.
 */
package com.calteren;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.SessionManager;

final class FacebookPostCallback implements Request.Callback {
    final ShareConnectionActivity activity;

    FacebookPostCallback(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(Response response) {
        // The null check covers the case where no progress dialog was ever shown.
        if (activity.progressDialog != null)
            activity.progressDialog.cancel();

        // On error the activity stays open and no further network is tried.
        if (response.getError() != null)
            Toast.makeText(activity.getApplicationContext(),
                           "Error posting to Facebook",
                           Toast.LENGTH_SHORT)
                    .show();
        else {
            Toast.makeText(activity.getApplicationContext(),
                           "Posted to Facebook!",
                           Toast.LENGTH_LONG)
                    .show();
            
            EasyTracker.getTracker().sendEvent("Facebook", "Share");
            
            if (SessionManager.getInstance(activity).isTwitterLoggedIn()) 
                ShareConnectionActivity.shareToTwitter(activity);
            else if (SessionManager.getInstance(activity).isLinkedInLoggedIn())
                ShareConnectionActivity.shareToLinkedIn(activity);
            else
                activity.finish();
        }
    }
}
