/*
 * Click handler on the networks screen that only toggles the sliding menu.
 */
package com.calteren;

import android.view.View;

final class MyNetworksRefreshListener implements View.OnClickListener {

    final MyNetworksActivity activity;

    MyNetworksRefreshListener(MyNetworksActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.slidingMenu.toggle();
    }
}
