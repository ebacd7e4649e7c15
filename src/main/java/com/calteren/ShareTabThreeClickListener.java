package com.calteren;

import android.view.View;

/**
 * Tab click handler that sets the share type to 3, the only type ShareSubmitListener lets submit
 * without any favors.
 */
final class ShareTabThreeClickListener implements View.OnClickListener {
    final ShareConnectionActivity activity;

    ShareTabThreeClickListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setShareType(3);
    }

}
