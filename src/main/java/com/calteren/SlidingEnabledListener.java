/*
 * Turns swiping off each time the nearby screen's sliding menu closes, so a swipe on the map does
 * not reopen it.
 */
package com.calteren;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SlidingEnabledListener implements SlidingMenu.OnClosedListener {

    final NearbyActivity activity;

    SlidingEnabledListener(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClosed() {

        activity.slidingMenu.setSlidingEnabled(false);
    }
}
