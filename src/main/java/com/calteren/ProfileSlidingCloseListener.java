/*
 * Close listener for the profile sliding menu that disables sliding each time the menu closes. It
 * pairs with ProfileSlidingToggleListener, which re-enables sliding before opening the menu.
 */
package com.calteren;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class ProfileSlidingCloseListener implements SlidingMenu.OnClosedListener {
    final ProfileActivity activity;

    ProfileSlidingCloseListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClosed() {
        activity.slidingMenu.setSlidingEnabled(false);
    }

}
