/*
 * Opens the help page when its view is clicked: it first shows the sliding menu's content view
 * without animation, then starts a view intent for the address held in the string resources.
 */
package com.calteren.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calteren.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class HelpNavListener implements View.OnClickListener {
  final Activity activity;
  final SlidingMenu menu;

  HelpNavListener(Activity activity, SlidingMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onClick(View v) {
    // The help page opens in the browser from any screen.
    menu.showContent(false);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_url)));
    activity.startActivity(intent);
  }
}
