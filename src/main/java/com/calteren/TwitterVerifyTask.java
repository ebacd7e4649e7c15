/*
 * Second step of the Twitter login. With the verifier from the browser, it trades the activity's
 * saved request token for an access token and loads the user's profile. It then starts a
 * TwitterConnectTask with the user id, screen name, token and token secret. A progress dialog
 * covers the work and replaces any dialog already on the activity. On failure it shows a toast and
 * finishes the activity.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;

final class TwitterVerifyTask extends AsyncTask {

    final TwitterLoginActivity activity;
    /**
     * Set on the worker thread and read in onPostExecute only on status 0, the case in which
     * showUser has returned.
     */
    User user = null;

    TwitterVerifyTask(TwitterLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Runs on the background thread. Exchanges the verifier in params[0] for an access token, installs
     * it on the shared Twitter client and loads the profile. Returns 0 on success and 1 on any
     * Twitter failure.
     */
    private Integer authenticate(String params[])
    {
        String verifier = params[0];
        Integer result;
        try
        {
            AccessToken accessToken = activity.twitter.getOAuthAccessToken(activity.requestToken, verifier);
            activity.twitter.setOAuthAccessToken(accessToken);
            user = activity.twitter.showUser(activity.twitter.getId());
            result = Integer.valueOf(0);
        }
        catch (TwitterException e)
        {
            Log.e("TwitterLoginActivity", "twitter connect failed", e);
            return Integer.valueOf(1);
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The cast needs the task to be executed with a String[] argument, because the varargs
        // array keeps the caller's runtime type; an Object[] would throw ClassCastException.
        return authenticate((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Integer status = (Integer)result;
        super.onPostExecute(status);
        // progressDialog is set by onPreExecute, which runs before this method.
        activity.progressDialog.cancel();
        if (status.intValue() == 0)
        {
            try
            {
                if (activity.connectTask != null)
                {
                    // Any earlier connect task is cancelled, so only one runs for the activity at
                    // a time.
                    activity.connectTask.cancel(true);
                }
                activity.connectTask = new TwitterConnectTask(activity,
                        (new StringBuilder()).append("").append(activity.twitter.getId()).toString(),
                        user.getScreenName(),
                        activity.twitter.getOAuthAccessToken().getToken(),
                        activity.twitter.getOAuthAccessToken().getTokenSecret());
                activity.connectTask.execute(new String[0]);
            }
            catch (TwitterException e)
            {
                Log.e("TwitterLoginActivity", "error connecting twitter", e);
                Toast.makeText(activity, "Twitter connect failed", Toast.LENGTH_LONG).show();
            }
        } else
        {
            Toast.makeText(activity, "Connection failed!", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if (activity.progressDialog != null)
        {
            activity.progressDialog.cancel();
        }
        activity.progressDialog = ProgressDialog.show(activity, "Fetching Twitter profile...", "Please wait while we fetch your Twitter profile");
    }
}
