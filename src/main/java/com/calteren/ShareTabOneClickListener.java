package com.calteren;

import android.view.View;

/**
 * Tab click handler that sets the share type to 1 on ShareConnectionActivity; the sibling
 * listeners set 0, 2 and 3.
 */
final class ShareTabOneClickListener implements View.OnClickListener {
    final ShareConnectionActivity activity;

    ShareTabOneClickListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setShareType(1);
    }

}
