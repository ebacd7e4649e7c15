/*
 * Supplies tutorial pages to the pager: each requested position gets a new TutorialItemFragment
 * told its index. The page count is six when the activity's hasExtraPage is set, and five
 * otherwise.
 */
package com.calteren;

import android.support.v4.app.Fragment;

final class TutorialPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
   final TutorialActivity activity;

   public TutorialPagerAdapter(TutorialActivity tutorialActivity, android.support.v4.app.FragmentManager fm) {
      super(fm);
      activity = tutorialActivity;
   }

   @Override
   public final Fragment getItem(int position) {
      final TutorialItemFragment fragment = new TutorialItemFragment();
      fragment.setPosition(position);
      return fragment;
   }

   @Override
   public final int getCount() {
      return activity.hasExtraPage ? 6 : 5;
   }
}
