/*
 * Opens the LinkedIn authorization page in the login activity's web view behind a progress dialog.
 * Its background step does no work and always yields 0, so onPostExecute cancels the dialog and
 * loads the service's authorization address.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

final class LinkedInStartTask extends AsyncTask
{
    final LinkedInLoginActivity activity;

    private LinkedInStartTask(LinkedInLoginActivity linkedinloginactivity)
    {
        super();
        activity = linkedinloginactivity;
    }

    protected final Object doInBackground(Object params[]) {
        return Integer.valueOf(0);
    }

    protected final void onCancelled()
    {
        super.onCancelled();
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
    }

    protected final void onPostExecute(Object result) {
        Integer status = (Integer)result;
        super.onPostExecute(status);

        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        if(status.intValue() == 0) {
            activity.webView.loadUrl(activity.linkedInService.getAuthorizationUrl(null));
        } else {
            Toast.makeText(activity, "Connection failed!", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        // Any earlier dialog is cancelled first, so progressDialog always refers to the one shown
        // here.
        activity.progressDialog = ProgressDialog.show(activity, "Starting LinkedIn login", "Please wait while we connect to LinkedIn");
    }

    LinkedInStartTask(LinkedInLoginActivity linkedinloginactivity, byte byte0)
    {
        this(linkedinloginactivity);
    }
}
