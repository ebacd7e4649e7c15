/*
 * Click handler that shows the content when the sliding menu is open, and otherwise enables
 * sliding and toggles the menu open.
 */
package com.calteren;

import android.view.View;

final class ProfileSlidingToggleListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileSlidingToggleListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // toggles the sliding menu between content and menu
        if (activity.slidingMenu.isMenuShowing())
            activity.slidingMenu.showContent(true);
        else {
            // Sliding is re-enabled first because ProfileSlidingCloseListener turns it off on
            // every close.
            activity.slidingMenu.setSlidingEnabled(true);
            activity.slidingMenu.toggle();
        }
    }

}
