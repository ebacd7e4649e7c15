/*
 * Posts a fixed share to the user's LinkedIn feed in the background, using the activity's token
 * and OAuth service, then reports the result and always closes the activity.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import org.scribe.model.Verb;

final class PostToLinkedInTask extends AsyncTask
{

    final ConnectHotspotActivity activity;
    
    private Integer postToLinkedIn()
    {
        // 0 means posted, 1 a non-success HTTP reply, 2 an exception while sending.
        int status = 0;
        
        org.scribe.model.OAuthRequest request = new org.scribe.model.OAuthRequest(Verb.POST, LinkedInApi.url("https://api.linkedin.com") + "/v1/people/~/shares");
        // An XML share with the fixed comment, visible to anyone; the header below marks the body
        // as UTF-8 XML.
        request.addPayload("<share><comment>I just connected to a WIFI hotspot using @wifishareapp - best way to share and connect to you LinkedIn friends' WIFI networks.</comment><visibility><code>anyone</code></visibility></share>");
        request.addHeader("Content-Type", "text/xml;charset=UTF-8");
        // The token goes both in the query and through signRequest; activity.linkedInToken must be
        // set before the task runs.
        request.addQuerystringParameter("oauth2_access_token", activity.linkedInToken.getToken());
        activity.linkedInService.signRequest(activity.linkedInToken, request);
        
        try {
            if(!request.send().isSuccessful()) {
                status = 1;
            }
        }
        catch(Exception exception) {
            Log.e("ConnectCalterenActivity", "error posting to LinkedIn", exception);
            status = 2;
        }
        return Integer.valueOf(status);
    }
    
    protected final Object doInBackground(Object params[])
    {
        return postToLinkedIn();
    }
    
    protected final void onPostExecute(Object result)
    {
        Integer status = (Integer)result;
        
        super.onPostExecute(status);
        activity.progressDialog.cancel();
        // Failure shows a toast only; success is counted as a LinkedIn Share event in analytics.
        if(status.intValue() != 0) {
            Toast.makeText(activity, "LinkedIn post failed!", Toast.LENGTH_LONG).show();
        } else {
            EasyTracker.getTracker().sendEvent("LinkedIn", "Share");
        }
        activity.finish();
    }
    
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        // Replaces any earlier dialog; onPostExecute cancels this one.
        activity.progressDialog = ProgressDialog.show(activity, "Posting to LinkedIn...", "Please wait while we post your connection");
    }
    
    PostToLinkedInTask(ConnectHotspotActivity activity)
    {
        super();
        this.activity = activity;
    }
    
}
