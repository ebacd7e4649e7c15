/*
 * Moves from the social connect screen to the share screen, passing the network's BSSID, password,
 * SSID and mobile flag as intent extras. It then finishes the current screen so that it is not
 * left on the back stack.
 */
package com.calteren;

import android.content.Intent;
import android.view.View;

final class ShareConnectListener implements View.OnClickListener {
   final SocialConnectActivity activity;

   ShareConnectListener(SocialConnectActivity shareConnect) {
      this.activity = shareConnect;
   }

   @Override
   public final void onClick(final View v) {
      final Intent intent = new Intent(activity, ShareConnectionActivity.class);
      intent.putExtra("INTENT_EXTRA_BSSID", activity.bssid);
      intent.putExtra("INTENT_EXTRA_PASSWORD", activity.password);
      intent.putExtra("INTENT_EXTRA_ISMOBILE", activity.isMobile);
      intent.putExtra("INTENT_EXTRA_SSID", activity.ssid);
      activity.startActivity(intent);
      activity.finish();
   }
}
