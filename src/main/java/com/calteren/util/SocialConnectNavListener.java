/*
 * Click handler for the settings menu entry. When SocialConnectActivity is current it only closes
 * the menu. Otherwise it closes the menu without animation and brings SocialConnectActivity to the
 * front with the login-mode extra set to true.
 */
package com.calteren.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calteren.SocialConnectActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SocialConnectNavListener implements View.OnClickListener {

  final Activity activity;
  final SlidingMenu menu;

  SocialConnectNavListener(Activity activity, SlidingMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onClick(View v) {
    if (activity.getClass() == SocialConnectActivity.class) {
      menu.showContent(true);
    } else {
      menu.showContent(false);
      Intent intent = new Intent(activity, SocialConnectActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("INTENT_EXTRA_LOGINMODE", true);
      activity.startActivity(intent);
    }
  }
}
