/*
 * Click handler that returns the sliding menu to the content view, calling showContent only while
 * the menu is open.
 */
package com.calteren.util;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class MenuCloseListener implements View.OnClickListener {
  final SlidingMenu menu;

  MenuCloseListener(SlidingMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(final View v) {
    if (menu.isMenuShowing()) {
      menu.showContent();
    }
  }
}
