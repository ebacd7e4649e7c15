/*
 * Positive-button handler for the Facebook-like dialog. After dismissing the dialog, it copies
 * non-empty text from the shared EditText into the activity's fbAttrib. It then rewrites the
 * label_fb view as the toggle label, a space, and that value.
 */
package com.calteren;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

final class FacebookLikeConfirmListener implements DialogInterface.OnClickListener {
    final FacebookLikeCheckListener parent;
    final EditText input;

    FacebookLikeConfirmListener(FacebookLikeCheckListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        final String text = input.getText().toString();

        // Empty input leaves fbAttrib and the label unchanged, so an earlier value survives. For
        // example, typing "Page" gives the label "<toggle label> Page".
        if (text != null && text.length() > 0) {
            parent.activity.fbAttrib = text;

            TextView label = (TextView) parent.activity.findViewById(R.id.label_fb);
            label.setText(parent.activity.getString(R.string.activity_shareconnection_fb_toggle_label) + " " + parent.activity.fbAttrib);
            label.invalidate();
        }
    }

}
