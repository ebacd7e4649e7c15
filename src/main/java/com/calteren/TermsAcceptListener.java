/*
 * Accepting the terms commits false to the SHOW_TUTORIAL_FLAG preference, then brings MainActivity
 * to the front (reusing a running instance through REORDER_TO_FRONT) and finishes the tutorial
 * activity.
 */
package com.calteren;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class TermsAcceptListener implements DialogInterface.OnClickListener {
   final TutorialPageListener owner;

   TermsAcceptListener(TutorialPageListener listener) {
      this.owner = listener;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      owner.activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("SHOW_TUTORIAL_FLAG", false).commit();
      final Intent intent = new Intent(owner.activity, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      owner.activity.startActivity(intent);
      owner.activity.finish();
   }
}
