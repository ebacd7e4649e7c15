/*
 * Ends the splash screen on the main activity by hiding the splash view and showing the action
 * bar.
 */
package com.calteren;

import android.view.View;

final class ToggleViewsRunnable implements Runnable {

    final MainActivity activity;

    ToggleViewsRunnable(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.splashView.setVisibility(View.GONE);
        activity.actionBar.setVisibility(View.VISIBLE);
    }
}
