/*
 * Posts a fixed XML share to the LinkedIn shares endpoint off the UI thread. onPreExecute replaces
 * any open dialog in the activity's shared progressDialog field. doInBackground builds, signs and
 * sends the OAuth request using the activity's linkedInService and linkedInToken. onPostExecute
 * closes the dialog, reports the outcome and finishes the activity in every case. Results are 0
 * for success, 1 for a non-successful response and 2 for an exception while sending.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import org.scribe.model.Verb;

final class LinkedInPostTask extends AsyncTask<Void, Void, Integer> {
    final ShareConnectionActivity activity;
    
    LinkedInPostTask(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    private Integer postToLinkedIn() {
        org.scribe.model.OAuthRequest request = new org.scribe.model.OAuthRequest(Verb.POST,
              LinkedInApi.url("https://api.linkedin.com") + "/v1/people/~/shares");
      
      String body =
              "<share>"+
                "<comment>I just shared a WIFI hotspot using @wifimate - best way to share and connect to you LinkedIn friends' WIFI networks.</comment>"+
                "<visibility>"+
                  "<code>anyone</code>"+
                "</visibility>"+
              "</share>";
      
      request.addPayload(body);
      request.addHeader("Content-Type", "text/xml;charset=UTF-8");
      
      // The access token is sent both as the oauth2_access_token query parameter and through
      // signRequest below.
      request.addQuerystringParameter("oauth2_access_token", activity.linkedInToken.getToken());
      
      activity.linkedInService.signRequest(activity.linkedInToken, request);
      
      // Only send() is inside the try; building and signing the request happen outside it.
      try {
          if (request.send().isSuccessful())
              return 0;
      } catch (Exception e) {
          Log.e("ShareConnectionActivity", "error posting to LinkedIn", e);
          
          return 2;
      }
      
      return 1;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        return postToLinkedIn();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        // progressDialog is non-null here because onPreExecute assigned it before the background
        // work started.
        activity.progressDialog.cancel();
        
        // Codes 1 and 2 show the same toast; only code 0 records the analytics event.
        if (result != 0) {
            Toast.makeText(activity, "LinkedIn post failed!", Toast.LENGTH_LONG).show();
        } else 
            EasyTracker.getTracker().sendEvent("LinkedIn", "Share");
        
        // LinkedIn is the last step of the share chain, so the activity finishes on success and
        // failure alike.
        activity.finish();
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        
        if (activity.progressDialog != null)
            activity.progressDialog.cancel();

        activity.progressDialog = ProgressDialog.show(activity,
                                                      "Posting to LinkedIn...",
                                                      "Please wait while we post your hotspot");
    }
}
