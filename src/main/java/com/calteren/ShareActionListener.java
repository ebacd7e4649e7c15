package com.calteren;

import android.view.View;

/**
 * Passes the click on to the dialog fragment's connect().
 */
final class ShareActionListener implements View.OnClickListener {
    final ConnectDialogFragment owner;

    ShareActionListener(ConnectDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.connect();
    }
}
