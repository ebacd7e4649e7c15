/*
 * Posts a fixed status through the activity's twitter client off the UI thread, as the middle step
 * of the share chain. onPreExecute replaces the shared progress dialog. doInBackground returns 0
 * on success or 1 on a TwitterException. onPostExecute closes the dialog and either toasts the
 * failure or records an analytics event. It then hands over to LinkedIn if that network is logged
 * in, or finishes the activity.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.SessionManager;

import twitter4j.TwitterException;

final class TwitterPostTask extends AsyncTask<Void, Void, Integer> {
    final ShareConnectionActivity activity;
    
    TwitterPostTask(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    private Integer postTweet() {
        try {
            activity.twitter.updateStatus("I just shared my WIFI hotspot using @wifimate " +
                                          "- A great mobile app to share and connect to your friends' WIFI. " +
                                          "http://wifimate.example");
        } catch (TwitterException e) {
            // Only TwitterException is caught here; it is logged three ways and mapped to result
            // 1.
            Log.w("ShareConnectionActivity", "error tweeting", e);
            e.printStackTrace();
            Log.w("ShareConnectionActivity", e.getMessage());
            
            return 1;
        }
        
        return 0;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        return postTweet();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        // The dialog was assigned in onPreExecute, so it is non-null by the time this runs.
        activity.progressDialog.cancel();
        
        if (result != 0) {
            Toast.makeText(activity, "Tweeting failed!", Toast.LENGTH_LONG).show();
        } else 
            EasyTracker.getTracker().sendEvent("Twitter", "Share");
        
        // The chain continues to LinkedIn whether or not the tweet succeeded.
        if (SessionManager.getInstance(activity).isLinkedInLoggedIn())
            ShareConnectionActivity.shareToLinkedIn(activity);
        else
            activity.finish();
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        
        if (activity.progressDialog != null)
            activity.progressDialog.cancel();

        activity.progressDialog = ProgressDialog.show(activity,
                                                      "Tweeting Wifimate connection...",
                                                      "Please wait while we tweet your hotspot");
    }
}
