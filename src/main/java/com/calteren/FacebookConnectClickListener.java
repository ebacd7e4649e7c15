package com.calteren;

import android.app.ProgressDialog;
import android.view.View;

import com.facebook.Session;

/**
 * Index 0 means Facebook for showDisconnectDialog. When not logged in, it opens a session and
 * shows a dialog that the session callback closes.
 */
final class FacebookConnectClickListener implements View.OnClickListener {
    final SocialConnectActivity activity;

    FacebookConnectClickListener(SocialConnectActivity socialConnectActivity) {
        this.activity = socialConnectActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.socialStore.isFacebookLoggedIn()) {
            activity.showDisconnectDialog(0);
        } else {
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
            }
            activity.progressDialog = ProgressDialog.show(activity, "Connecting to FB...", "Please wait while we connect to your Facebook account");
            Session.openActiveSession(activity, true, activity.sessionCallback);
        }
    }
}
