/*
 * Declining the terms only finishes the tutorial activity; unlike accepting, it leaves the
 * tutorial preference unchanged and opens no other screen.
 */
package com.calteren;

import android.content.DialogInterface;

final class TermsCancelListener implements DialogInterface.OnClickListener {
   final TutorialPageListener owner;

   TermsCancelListener(TutorialPageListener listener) {
      this.owner = listener;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      owner.activity.finish();
   }
}
