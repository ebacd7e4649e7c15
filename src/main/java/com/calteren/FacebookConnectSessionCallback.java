/*
 * Reacts to Facebook session state changes: once a session is open while the activity is resumed,
 * it closes the activity's progress dialog and has the activity fetch that session's Facebook
 * user.
 */
package com.calteren;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookConnectSessionCallback implements Session.StatusCallback {
    final SocialConnectActivity activity;

    FacebookConnectSessionCallback(SocialConnectActivity socialConnectActivity) {
        this.activity = socialConnectActivity;
    }

    @Override
    public final void call(final Session session, final SessionState state, final Exception exception) {
        if (session.isOpened() && activity.isResumed) {
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
            }
            activity.requestFacebookUser(session);
        }
    }
}
