/*
 * Click handler for ShareConnectionActivity whose onClick does nothing, so a view it is attached
 * to takes clicks without acting on them.
 */
package com.calteren;

import android.view.View;

final class ShareConnectionEmptyClickListener implements View.OnClickListener {
    final ShareConnectionActivity activity;

    ShareConnectionEmptyClickListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // does nothing on click
    }

}
