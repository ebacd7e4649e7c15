package com.calteren;

import android.view.View;

/**
 * Tab click handler that sets the share type to 0 on ShareConnectionActivity; the sibling
 * listeners set 1, 2 and 3.
 */
final class ShareTabZeroClickListener implements View.OnClickListener {
    final ShareConnectionActivity activity;

    ShareTabZeroClickListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setShareType(0);
    }

}
