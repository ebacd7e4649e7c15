package com.calteren;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Opens or closes the sliding menu from the action bar's menu button.
 */
final class MenuToggleListener implements View.OnClickListener {
	final SlidingMenu menu;

	MenuToggleListener(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		// Opens a closed menu and closes an open one.
		menu.toggle();
	}
}
