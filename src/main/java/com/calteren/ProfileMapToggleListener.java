package com.calteren;

import android.view.View;

/**
 * Click handler for the profile map button; it acts only while mapShown is set, so a second
 * click before it is set again does nothing.
 */
final class ProfileMapToggleListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileMapToggleListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.mapShown) {
            // The flag is cleared before the fragment transaction, so the branch runs once per
            // time mapShown is set.
            activity.mapShown = false;
            activity.mapButton.setImageResource(R.drawable.ic_map_button);
            
            // Removes the map fragment through a fragment transaction and commits it.
            android.support.v4.app.FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
            trans.hide(activity.mapFragment);
            trans.commit();
        }
    }

}
