/*
 * Click handler for the nearby menu entry. When NearbyActivity is current it only closes the menu.
 * Otherwise it closes the menu without animation and brings NearbyActivity to the front through
 * REORDER_TO_FRONT, reusing an instance already in the task.
 */
package com.calteren.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calteren.NearbyActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class NearbyNavListener implements View.OnClickListener {
  final Activity activity;
  final SlidingMenu menu;

  NearbyNavListener(Activity activity, SlidingMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onClick(View v) {
    // On the nearby screen already, the tap only calls menu.showContent(true).
    if (activity.getClass() == NearbyActivity.class) {
      menu.showContent(true);
    } else {
      menu.showContent(false);
      Intent intent = new Intent(activity, NearbyActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      activity.startActivity(intent);
    }
  }
}
