/*
 * Base for the app's plain activities: Back first closes an open sliding menu, and each start and
 * stop is reported to EasyTracker for analytics.
 */
package com.calteren;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public abstract class BaseActivity extends Activity
{
    protected SlidingMenu slidingMenu;
    
    public void onBackPressed()
    {
        // slidingMenu stays null unless a subclass sets it, so Back then behaves as usual.
        if(slidingMenu != null && slidingMenu.isMenuShowing())
            slidingMenu.showContent();
        else
            super.onBackPressed();
    }
    
    protected void onStart()
    {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }
    
    protected void onStop()
    {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
