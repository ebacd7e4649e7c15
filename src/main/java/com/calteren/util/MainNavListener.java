/*
 * Click handler for the menu entry that leads to MainActivity; from any other screen it closes the
 * menu without animation and opens MainActivity.
 */
package com.calteren.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calteren.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MainNavListener implements View.OnClickListener {
  final Activity activity;
  final SlidingMenu menu;

  MainNavListener(Activity activity, SlidingMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onClick(View v) {
    // On the main screen already, the tap only calls menu.showContent(true).
    if (activity.getClass() == MainActivity.class) {
      menu.showContent(true);
    } else {
      menu.showContent(false);
      Intent intent = new Intent(activity, MainActivity.class);
      // REORDER_TO_FRONT brings an existing MainActivity in the task to the top instead of
      // starting another one.
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      activity.startActivity(intent);
    }
  }
}
