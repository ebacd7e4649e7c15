package com.calteren;

import android.view.View;

/**
 * Tab click handler that sets the share type to 2 on ShareConnectionActivity; the sibling
 * listeners set 0, 1 and 3.
 */
final class ShareTabTwoClickListener implements View.OnClickListener {
    final ShareConnectionActivity activity;

    ShareTabTwoClickListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setShareType(2);
    }

}
