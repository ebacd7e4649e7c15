/*
 * Button handler for the share-done dialog that starts the social posting chain at the first
 * logged-in network. Networks are checked in the order Facebook, Twitter, LinkedIn. With none
 * logged in, it finishes the activity; FacebookPostCallback and TwitterPostTask continue along the
 * same order.
 */
package com.calteren;

import android.content.DialogInterface;

import com.calteren.data.SessionManager;

final class ShareDoneDialogListener implements DialogInterface.OnClickListener {
    final ShareConnectionActivity activity;

    ShareDoneDialogListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        if (SessionManager.getInstance(activity).isFacebookLoggedIn())
            activity.postToFacebook();
        else if (SessionManager.getInstance(activity).isTwitterLoggedIn())
            ShareConnectionActivity.shareToTwitter(activity);
        else if (SessionManager.getInstance(activity).isLinkedInLoggedIn())
            ShareConnectionActivity.shareToLinkedIn(activity);
        else
            activity.finish();
    }

}
