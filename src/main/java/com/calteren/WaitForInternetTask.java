/*
 * Waits in the background for the activity to report internet access, then runs the given callback
 * on the main thread, or shows a toast and closes the activity if access never came.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

final class WaitForInternetTask extends AsyncTask
{
    final ConnectHotspotActivity activity;
    Runnable callback;
    
    private Integer waitForInternet()
    {
        // poll up to 20 times, 300 ms apart
        for(int i = 0; i < 20 && !activity.isInternetAvailable(); i++) {
            try {
                // Waits at most about 6 seconds in all (20 × 300 ms); an interrupt is logged and
                // polling goes on.
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                Log.w("ConnectCalterenActivity", "interrupted", e);
            }
        }
        return Integer.valueOf(0);
    }
    
    protected final Object doInBackground(Object params[])
    {
        return waitForInternet();
    }
    
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((Integer)result);
        // doInBackground always returns 0, so the outcome is decided by checking access again
        // here.
        if(!activity.isInternetAvailable()) {
            Toast.makeText(activity, "No internet detected!", Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            // callback runs on the main thread.
            callback.run();
        }
    }
    
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        activity.progressDialog = ProgressDialog.show(activity, "Waiting for internet...", "Waiting for internet to become active.");
    }
    
    public WaitForInternetTask(ConnectHotspotActivity activity, Runnable callback)
    {
        super();
        this.activity = activity;
        this.callback = callback;
    }
}
