/*
 * Text watcher that enables the connect button only while the password field holds at least 8
 * characters. For example, 7 characters disable the button and 8 enable it.
 */
package com.calteren;

import android.text.Editable;
import android.text.TextWatcher;

final class WifiPasswordWatcher implements TextWatcher {
    final ShareMobileWifiActivity activity;

    WifiPasswordWatcher(ShareMobileWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        //intentionally left blank
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        //intentionally left blank
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // The check reads the field itself rather than the text argument, and a null text counts
        // as too short.
        if (activity.passwordField.getText() == null || activity.passwordField.getText().length() < 8) {
            activity.connectButton.setEnabled(false);
        } else {
            activity.connectButton.setEnabled(true);
        }
    }

}
