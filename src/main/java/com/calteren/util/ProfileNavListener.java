/*
 * Click handler for the profile menu entry. From any other screen it closes the menu without
 * animation. It then opens ProfileActivity when the session has a uid, or SocialConnectActivity in
 * login mode when it has none.
 */
package com.calteren.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calteren.ProfileActivity;
import com.calteren.SocialConnectActivity;
import com.calteren.data.SessionManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class ProfileNavListener implements View.OnClickListener {
  final Activity activity;
  final SlidingMenu menu;

  ProfileNavListener(Activity activity, SlidingMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onClick(View v) {
    // Tapping the entry for the current screen only calls menu.showContent(true); no new activity is
    // started.
    if (activity.getClass() == ProfileActivity.class) {
      menu.showContent(true);
    } else {
      menu.showContent(false);
      SessionManager session = SessionManager.getInstance(activity);
      if (session.getUid() == null) {
        Intent social = new Intent(activity, SocialConnectActivity.class);
        social.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        social.putExtra("INTENT_EXTRA_LOGINMODE", true);
        activity.startActivity(social);
      } else {
        // This intent has no REORDER_TO_FRONT flag, so a ProfileActivity already in the task is
        // not brought forward by it as the other entries do.
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(intent);
      }
    }
  }
}
