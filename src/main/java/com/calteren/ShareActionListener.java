/*
 * Click handler that asks its ConnectDialogFragment owner to dismiss the dialog; it holds no state
 * beyond the owner reference.
 */
package com.calteren;

import android.view.View;

/**
 * Closes the dialog fragment without connecting.
 */
final class ShareActionListener implements View.OnClickListener {
    final ConnectDialogFragment owner;

    ShareActionListener(ConnectDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismissDialog();
    }
}
