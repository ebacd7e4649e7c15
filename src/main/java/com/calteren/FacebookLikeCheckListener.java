/*
 * Reacts to a checked-state change on a compound button. When the favor_fb button becomes checked,
 * it builds an alert holding a label and a text field in a relative layout, with the field
 * prefilled from the activity's fbAttrib. The alert's positive button hands that field to
 * FacebookLikeConfirmListener, which stores the typed value. Unchecking the button, or a change on
 * any other button, shows nothing. Every call, for any button and either state, ends by asking the
 * activity to update its share button.
 */
package com.calteren;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FacebookLikeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShareConnectionActivity activity;
    
    FacebookLikeCheckListener(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.favor_fb)
            if (checked) {
                Context context = activity;

                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                RelativeLayout layout = new RelativeLayout(context);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

                TextView label = new TextView(context);
                final EditText input = new EditText(context);

                // Explicit ids are assigned so that the RIGHT_OF rule below can refer to the label
                // by its id.
                label.setId(Integer.MAX_VALUE - 1);
                input.setId(Integer.MAX_VALUE - 2);

                label.setText(R.string.alert_set_facebook_like_hint_suffix);

                input.setHint(R.string.alert_set_facebook_like_hint);

                // A previous value is copied in only when it is non-null; otherwise the field
                // stays empty and shows the hint.
                if (activity.fbAttrib != null)
                    input.setText(activity.fbAttrib);

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);

                layout.addView(label, rlp);

                RelativeLayout.LayoutParams irlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                irlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                irlp.addRule(RelativeLayout.CENTER_VERTICAL);
                // RIGHT_OF keeps the fill-width input from covering the label, which is pinned to
                // the left edge.
                irlp.addRule(RelativeLayout.RIGHT_OF, label.getId());

                layout.addView(input, irlp);

                // Only a positive button is set, and it is the only path that stores the typed
                // text.
                alert.setTitle(R.string.alert_set_facebook_like_title)
                        .setMessage(R.string.alert_set_facebook_like_message)
                        .setView(layout)
                        .setPositiveButton(R.string.alert_set_facebook_like_ok, new FacebookLikeConfirmListener(this, input));

                alert.create().show();
            }

        // This runs outside both ifs, so it fires for checked and unchecked states and for any
        // button id.
        activity.updateShareButton();
    }

}
