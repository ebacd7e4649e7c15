/*
 * Toggles the main screen's sliding menu from a button. It does nothing while the activity has
 * swiping turned off.
 */
package com.calteren;

import android.view.View;

final class MainButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainButtonClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (activity.swipeEnabled) {
            activity.slidingMenu.toggle();
        }
    }
}
