/*
 * Click handler for the tutorial menu entry that always closes the menu without animation and
 * starts TutorialActivity, with no check of the current screen and no intent flags.
 */
package com.calteren.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calteren.TutorialActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class TutorialNavListener implements View.OnClickListener {
  final SlidingMenu menu;
  final Activity activity;

  TutorialNavListener(SlidingMenu menu, Activity activity) {
    this.menu = menu;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    menu.showContent(false);
    Intent intent = new Intent(activity, TutorialActivity.class);
    activity.startActivity(intent);
  }
}
