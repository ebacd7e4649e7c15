/*
 * Click handler for the shared networks menu entry. When MyNetworksActivity is current it only
 * closes the menu with animation. Otherwise it closes the menu without animation and opens
 * MyNetworksActivity for a signed-in session, or SocialConnectActivity in login mode when the
 * session has no uid.
 */
package com.calteren.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calteren.MyNetworksActivity;
import com.calteren.SocialConnectActivity;
import com.calteren.data.SessionManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MyNetworksNavListener implements View.OnClickListener {
  final Activity activity;
  final SlidingMenu menu;

  MyNetworksNavListener(Activity activity, SlidingMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onClick(View v) {
    if (activity.getClass() == MyNetworksActivity.class) {
      menu.showContent(true);
    } else {
      menu.showContent(false);
      SessionManager session = SessionManager.getInstance(activity);
      // A null uid from the SessionManager singleton sends the user to sign in before the networks
      // screen can be reached.
      if (session.getUid() == null) {
        Intent social = new Intent(activity, SocialConnectActivity.class);
        social.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        social.putExtra("INTENT_EXTRA_LOGINMODE", true);
        activity.startActivity(social);
      } else {
        Intent intent = new Intent(activity, MyNetworksActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
      }
    }
  }
}
