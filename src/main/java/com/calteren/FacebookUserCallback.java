/*
 * Handles the Facebook user lookup. It first closes any progress dialog. If the result belongs to
 * the active session and carries a user, it cancels any earlier sync task and starts a
 * FacebookConnectTask with the user's id, username and session token. Otherwise it logs any
 * Facebook error and shows a failure toast.
 */
package com.calteren;

import android.util.Log;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class FacebookUserCallback implements Request.GraphUserCallback {
    final SocialConnectActivity activity;
    final Session session;

    FacebookUserCallback(SocialConnectActivity activity, Session session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void onCompleted(final GraphUser user, final Response response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }

        // A result for a session that is no longer the active one is treated as a failure.
        if (session == Session.getActiveSession() && user != null) {
            if (activity.syncTask != null) {
                activity.syncTask.cancel(true);
            }
            activity.syncTask = new FacebookConnectTask(activity, user.getId(), user.getUsername(), session.getAccessToken());
            activity.syncTask.execute(new String[0]);
        } else {
            if (response.getError() != null) {
                Log.w("SocialConnectActivity", "FB error:" + response.getError().getErrorMessage());
            }
            Toast.makeText(activity, "Error occured connecting to Facebook", Toast.LENGTH_LONG).show();
        }
    }
}
