/*
 * Finishes a LinkedIn sign-in from the callback address caught by the web view. onPreExecute stops
 * on an error parameter; otherwise authenticate checks the code and state, trades the code for an
 * access token and reads the first name and id from the profile, keeping all three in fields.
 * onPostExecute then starts LinkedInConnectTask with them, or shows a failure toast and closes the
 * activity.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scribe.model.Token;
import org.scribe.model.Verb;

final class LinkedInAuthTask extends AsyncTask
{

    String firstName;
    final LinkedInLoginActivity activity;
    String userId;
    Token token;
    Uri uri;
    
    /**
     * Status 0 means success, 1 any exception, 2 a missing code or a state other than
     * LinkedInApi's, and 4 a profile lacking a first name or id; onPostExecute treats every
     * non-zero status the same.
     */
    private Integer authenticate()
    {
        int status;
        
        status = 0;
        try {
            String code = uri.getQueryParameter("code");
            // A callback that does not carry back this sign-in's state was not asked for here.
            if (code == null || !LinkedInApi.state.equals(uri.getQueryParameter("state")))
            {
                return 2;
            }
            
            org.scribe.model.Verifier verifier = new org.scribe.model.Verifier(code);
            // OAuth 2.0 has no request token, so null is passed and only the code is exchanged.
            token = activity.linkedInService.getAccessToken(null, verifier);
            org.scribe.model.OAuthRequest request = new org.scribe.model.OAuthRequest(Verb.GET, LinkedInApi.url("https://api.linkedin.com") + "/v1/people/~:(first-name,last-name,id)");
        
            request.addQuerystringParameter("oauth2_access_token", token.getToken());
            String profile = request.send().getBody();
            
            // The profile is read as text: each match has its tags stripped and the last match
            // wins, so <first-name>Sam</first-name> gives Sam.
            Pattern pattern = Pattern.compile("<first-name>.*</first-name>");
            Matcher matcher = pattern.matcher(profile);
            while (matcher.find()) {
                firstName = matcher.group().replace("<first-name>", "").replace("</first-name>", "");
            }
        
            pattern = Pattern.compile("<id>.*</id>");
            matcher = pattern.matcher(profile);
            while (matcher.find()) {
                userId = matcher.group().replace("<id>", "").replace("</id>", "");
            }
            
            if(firstName == null || userId == null) {
                status = 4;
            }
        }
        catch(Exception exception) {
            Log.w("LinkedInLoginActivity", "LinkedIn auth start failed", exception);
            status = 1;
        }
        return Integer.valueOf(status);
    }
    
    protected final Object doInBackground(Object params[])
    {
        return authenticate();
    }
    
    /**
     * Runs in place of onPostExecute after onPreExecute cancels on an error.
     */
    protected final void onCancelled()
    {
        super.onCancelled();
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        activity.finish();
    }
    
    protected final void onPostExecute(Object result)
    {
        Integer status = (Integer)result;
        super.onPostExecute(status);
        
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        if(status.intValue() == 0) {
            Log.d("LinkedInLoginActivity", "finished linkedIn authenticate, logging into calteren!");
            (new LinkedInConnectTask(activity, userId, firstName, token.getToken())).execute(new String[0]);
        } else {
            Toast.makeText(activity.getApplicationContext(), "LinkedIn connect failed", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
    
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        if(uri.getQueryParameter("error") != null) {
            Toast.makeText(activity, "Error authenticating to LinkedIn", Toast.LENGTH_LONG).show();
            activity.finish();
            // Cancelling here skips the background work.
            cancel(true);
        } else {
            activity.progressDialog = ProgressDialog.show(activity, "Connecting LinkedIn", "Please wait");
        }
    }
    
    /**
     * uri is the callback address holding the code, state or error parameters.
     */
    public LinkedInAuthTask(LinkedInLoginActivity activity, Uri uri)
    {
        super();
        this.activity = activity;
        this.uri = uri;
    }
}
