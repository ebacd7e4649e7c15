package com.calteren;

final class SlidingEnabledListener implements com.jeremyfeinstein.slidingmenu.lib.n {

    final NearbyActivity activity;

    SlidingEnabledListener(NearbyActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void a() {

        // Turns sliding back off, undoing the enable done in SlidingMenuToggleListener.
        activity.slidingMenu.setSlidingEnabled(false);
    }
}
