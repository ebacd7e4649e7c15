/*
 * Acts as a Twitter toggle: when the user is already logged in it asks the activity to confirm a
 * disconnect with index 1, otherwise it opens the Twitter login screen.
 */
package com.calteren;

import android.content.Intent;
import android.view.View;

final class TwitterConnectClickListener implements View.OnClickListener {
   final SocialConnectActivity activity;

   TwitterConnectClickListener(SocialConnectActivity socialConnectActivity) {
      this.activity = socialConnectActivity;
   }

   @Override
   public final void onClick(final View v) {
      if (activity.socialStore.isTwitterLoggedIn()) {
         activity.showDisconnectDialog(1);
      } else {
         final Intent intent = new Intent(activity, TwitterLoginActivity.class);
         activity.startActivity(intent);
      }
   }
}
