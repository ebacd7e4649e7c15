package com.calteren;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public abstract class BaseActivity extends Activity
{
    protected SlidingMenu slidingMenu;
    
    public void onBackPressed()
    {
        if(slidingMenu != null && slidingMenu.d())
            slidingMenu.c();
        else
            super.onBackPressed();
    }
    
    protected void onStart()
    {
        super.onStart();
        EasyTracker.a().a(this);
    }
    
    protected void onStop()
    {
        super.onStop();
        EasyTracker.a().b(this);
    }
}
