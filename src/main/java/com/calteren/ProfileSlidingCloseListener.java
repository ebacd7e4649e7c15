package com.calteren;

/**
 * Runs when the sliding menu closes and turns sliding off, so only the toggle button can reopen
 * it.
 */
final class ProfileSlidingCloseListener implements com.jeremyfeinstein.slidingmenu.lib.n {
    final ProfileActivity activity;

    ProfileSlidingCloseListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.slidingMenu.setSlidingEnabled(false);
    }

}
