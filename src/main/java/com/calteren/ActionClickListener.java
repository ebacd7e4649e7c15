/*
 * Toggles the owning activity's sliding menu open or shut each time the bound view is clicked.
 */
package com.calteren;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
   final SocialConnectActivity activity;

   ActionClickListener(SocialConnectActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(final View v) {
      activity.slidingMenu.toggle();
   }
}
