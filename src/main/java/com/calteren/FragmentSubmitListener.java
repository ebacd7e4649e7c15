/*
 * Submit handler for the connect dialog: it passes the fragment's access point and typed password
 * to the host MainActivity's connectToNetwork, then closes the dialog.
 */
package com.calteren;

import android.view.View;

final class FragmentSubmitListener implements View.OnClickListener {
    final ConnectDialogFragment fragment;

    FragmentSubmitListener(ConnectDialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public final void onClick(final View v) {
        ((MainActivity) this.fragment.getActivity()).connectToNetwork(this.fragment.accessPoint, this.fragment.passwordField.getText().toString());
        fragment.dismissDialog();
    }
}
