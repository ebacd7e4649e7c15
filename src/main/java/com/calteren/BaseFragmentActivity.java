/*
 * Gives support-library fragment activities the same behaviour as BaseActivity: Back hides an open
 * sliding menu before leaving, and start and stop are reported to EasyTracker.
 */
package com.calteren;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public abstract class BaseFragmentActivity extends android.support.v4.app.FragmentActivity
{
    protected SlidingMenu slidingMenu;
    
    protected BaseFragmentActivity()
    {
    }
    
    public void onBackPressed()
    {
        if(slidingMenu != null && slidingMenu.isMenuShowing())
            slidingMenu.showContent();
        else
            super.onBackPressed();
    }
    
    protected void onStart()
    {
        super.onStart();
        // Paired with activityStop in onStop, so each visible span of the activity is tracked.
        EasyTracker.getInstance().activityStart(this);
    }
    
    protected void onStop()
    {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
