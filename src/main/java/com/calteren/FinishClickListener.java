/*
 * Click handler that finishes its ShareMobileWifiActivity, whatever view was clicked.
 */
package com.calteren;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ShareMobileWifiActivity activity;

    FinishClickListener(ShareMobileWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
