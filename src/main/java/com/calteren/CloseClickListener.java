/*
 * Closes the owning social connect screen by calling finish on it whenever the bound view is
 * clicked.
 */
package com.calteren;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SocialConnectActivity activity;

    CloseClickListener(SocialConnectActivity socialConnectActivity) {
        this.activity = socialConnectActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
