/*
 * Button handler for the nearby screen's sliding menu. It closes the menu if the menu is showing;
 * otherwise it enables sliding and opens the menu.
 */
package com.calteren;

import android.view.View;

final class SlidingMenuToggleListener implements View.OnClickListener {

    final NearbyActivity activity;

    SlidingMenuToggleListener(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if(activity.slidingMenu.isMenuShowing()) {
            activity.slidingMenu.showContent(true);
        } else {
            // Sliding must be enabled before the toggle, because SlidingEnabledListener turns it
            // off whenever the menu closes.
            activity.slidingMenu.setSlidingEnabled(true);
            activity.slidingMenu.toggle();
        }
    }
}
