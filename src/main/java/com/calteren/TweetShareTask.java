package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.SessionManager;

import twitter4j.TwitterException;

final class TweetShareTask extends AsyncTask
{
    final ConnectHotspotActivity activity;
    
    private Integer tweet()
    {
        int i;
        String s;
        i = 0;
        
        try {
            
            if(activity.ownerName != null && activity.ownerName.trim().length() > 0) {
                s = activity.ownerName.trim();
                if(s.indexOf(' ') >= 0) {
                    s = s.split(" ", 2)[0];
                }
                if(s.charAt(s.length() - 1) == 's') {
                    s = (new StringBuilder(String.valueOf(s))).append("'").toString();
                } else {
                    s = (new StringBuilder(String.valueOf(s))).append("'s").toString();
                }
            } else {
                s = "a friends'";
            }
            activity.twitter.updateStatus((new StringBuilder("Awesome! I just connected to ")).append(s).append(" WIFI using @wifishareapp - best way to share and ").append("connect to WIFI networks. http://links.example/wifishare").toString());
        } catch (TwitterException twitterexception) {
            Log.w("ConnectCalterenActivity", "error tweeting", twitterexception);
            Log.w("ConnectCalterenActivity", twitterexception.getMessage());
            i = 1;
        }
        
        return Integer.valueOf(i);
    }
    
    protected final Object doInBackground(Object aobj[])
    {
        return tweet();
    }
    
    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        
        super.onPostExecute(integer);
        activity.progressDialog.cancel();
        if(integer.intValue() != 0) {
            Toast.makeText(activity, "Tweeting failed!", Toast.LENGTH_LONG).show();
        } else {
            EasyTracker.getTracker().sendEvent("Twitter", String.valueOf("Share"));
        }
        
        if (SessionManager.getInstance(activity).isLinkedInLoggedIn()) {
            activity.postToLinkedIn(); // continue with the LinkedIn post
        }
        else {
            activity.finish();
        }
    }
    
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        activity.progressDialog = ProgressDialog.show(activity, "Tweeting Calteren connection...", "Please wait while we tweet your connection");
    }
    
    TweetShareTask(ConnectHotspotActivity connecthotspotactivity)
    {
        super();
        activity = connecthotspotactivity;
    }
}
