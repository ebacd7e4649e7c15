/*
 * Tweets a fixed message about the connection through the activity's twitter client. On the main
 * thread it then reports the result and either moves on to the activity's LinkedIn post, when the
 * session is signed in to LinkedIn, or closes the activity.
 */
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
        // 0 after a successful tweet, 1 when the client throws a TwitterException.
        int status;
        String ownerPossessive;
        status = 0;
        
        try {
            
            // Builds the owner's possessive from the first word of the trimmed name: "Lucas Grey"
            // gives Lucas', "Maria" gives Maria's, and only a lowercase final s takes the bare
            // apostrophe. A null or blank name uses the generic phrase.
            if(activity.ownerName != null && activity.ownerName.trim().length() > 0) {
                ownerPossessive = activity.ownerName.trim();
                if(ownerPossessive.indexOf(' ') >= 0) {
                    ownerPossessive = ownerPossessive.split(" ", 2)[0];
                }
                // The name is non-empty here, so charAt(length - 1) is in range.
                if(ownerPossessive.charAt(ownerPossessive.length() - 1) == 's') {
                    ownerPossessive = (new StringBuilder(String.valueOf(ownerPossessive))).append("'").toString();
                } else {
                    ownerPossessive = (new StringBuilder(String.valueOf(ownerPossessive))).append("'s").toString();
                }
            } else {
                ownerPossessive = "a friends'";
            }
            activity.twitter.updateStatus((new StringBuilder("Awesome! I just connected to ")).append(ownerPossessive).append(" WIFI using @wifishareapp - best way to share and ").append("connect to WIFI networks. http://links.example/wifishare").toString());
        } catch (TwitterException e) {
            Log.w("ConnectCalterenActivity", "error tweeting", e);
            Log.w("ConnectCalterenActivity", e.getMessage());
            status = 1;
        }
        
        return Integer.valueOf(status);
    }
    
    protected final Object doInBackground(Object params[])
    {
        return tweet();
    }
    
    protected final void onPostExecute(Object result)
    {
        Integer status = (Integer)result;
        
        super.onPostExecute(status);
        activity.progressDialog.cancel();
        // The tweet's outcome does not stop the chain; the LinkedIn check below runs either way.
        if(status.intValue() != 0) {
            Toast.makeText(activity, "Tweeting failed!", Toast.LENGTH_LONG).show();
        } else {
            EasyTracker.getTracker().sendEvent("Twitter", "Share");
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
        // Replaces any earlier dialog, which onPostExecute cancels.
        activity.progressDialog = ProgressDialog.show(activity, "Tweeting Calteren connection...", "Please wait while we tweet your connection");
    }
    
    TweetShareTask(ConnectHotspotActivity activity)
    {
        super();
        this.activity = activity;
    }
}
