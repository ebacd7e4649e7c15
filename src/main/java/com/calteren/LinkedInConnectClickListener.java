/*
 * Acts as a LinkedIn toggle: when the user is already logged in it asks the activity to confirm a
 * disconnect with index 2, otherwise it opens the LinkedIn login screen.
 */
package com.calteren;

import android.content.Intent;
import android.view.View;

final class LinkedInConnectClickListener implements View.OnClickListener {
    final SocialConnectActivity activity;

    LinkedInConnectClickListener(SocialConnectActivity socialConnectActivity) {
        this.activity = socialConnectActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.socialStore.isLinkedInLoggedIn()) {
            activity.showDisconnectDialog(2);
        } else {
            final Intent intent = new Intent(activity, LinkedInLoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
