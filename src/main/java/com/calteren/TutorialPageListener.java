/*
 * Reacts to page selection in the tutorial pager and keeps the page indicators in step with the
 * selected page; the scroll callbacks do nothing.
 */
package com.calteren;

import android.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Page change listener for the tutorial pager. Page 5 is the last one: reaching it shows the terms
 * dialog when hasExtraPage is set, and otherwise ends the tutorial.
 */
final class TutorialPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final TutorialActivity activity;

    TutorialPageListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final void onPageSelected(final int position) {
        if (position == 5) {
            if (activity.hasExtraPage) {
                final AlertDialog.Builder termsBuilder = new AlertDialog.Builder(activity);
                // The dialog cannot be dismissed with back or an outside touch, so the user must
                // accept or decline; the message is parsed as HTML so that it can carry the terms
                // link.
                termsBuilder.setTitle(R.string.alert_terms_title)
                        .setMessage(Html.fromHtml("Please read and accept the <a href=\"http://terms-site.example/terms\">Terms and Conditions</a> before continuing"))
                        .setPositiveButton(R.string.alert_terms_ok, new TermsAcceptListener(this))
                        .setNegativeButton(R.string.alert_terms_cancel, new TermsCancelListener(this))
                        .setCancelable(false);
                final AlertDialog termsDialog = termsBuilder.create();
                // The dialog is shown before its message view is looked up, because that view
                // exists only after show; the view then gets LinkMovementMethod so the link
                // responds to taps.
                termsDialog.show();
                ((TextView) termsDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                activity.finish();
            }
        }
        // The indicators are updated for every page, including page 5 after the dialog or finish.
        activity.updateIndicators(position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
