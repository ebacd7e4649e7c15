/*
 * Creates or updates a shared hotspot on the server from the state of ShareConnectionActivity.
 * onPreExecute runs on the UI thread, swaps in a progress dialog and snapshots the shared-with
 * value and selected favors into this task's fields. doInBackground sends either createHotspot or
 * updateHotspot through ApiHandler, depending on editingExisting, and returns the response code.
 * onPostExecute treats code 0 as success and anything else as an error.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;

final class ShareHotspotTask extends AsyncTask<String, Void, Integer> {
    final ShareConnectionActivity activity;
    
    /**
     * Both fields are set in onPreExecute, so doInBackground reads values fixed before the
     * background thread starts.
     */
    String sharedWith;
    String favors;

    ShareHotspotTask(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer doInBackground(String... params) {
        ApiHandler handler = ApiHandler.getInstance(activity.getApplicationContext());

        String uid = SessionManager.getInstance(activity).getUid();
        // Concatenating with "" turns a null username into the text "null" instead of passing
        // null.
        String sender = "" + SessionManager.getInstance(activity).getUsername();

        // The location stays empty when no fix has arrived; otherwise it becomes "lat,lng", for
        // example "52.5,13.4".
        String location = "";

        if (activity.lastLocation != null)
            location = activity.lastLocation.getLatitude() + "," + activity.lastLocation.getLongitude();

        ApiResponse response;
        
        // Only new hotspots send the password and the mobile flag; updates send neither.
        if (!activity.editingExisting) {
            response = handler.createHotspot(sender,
                                             uid,
                                             activity.ssid,
                                             activity.bssid,
                                             activity.password,
                                             sharedWith,
                                             favors,
                                             activity.fbAttrib,
                                             location,
                                             activity.isMobile);
        } else {
            response = handler.updateHotspot(sender,
                                             uid,
                                             activity.ssid,
                                             activity.bssid,
                                             sharedWith,
                                             favors,
                                             activity.fbAttrib,
                                             location);
        }
        
        return response.code;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        activity.progressDialog.cancel();
        
        if (result == 0) {
            Toast.makeText(activity,
                           "Hotspot shared successfully!",
                           Toast.LENGTH_LONG).show();
            
            // A new share goes on to the share-done dialog, which may post to social networks; an
            // edit simply closes the screen.
            if (!activity.editingExisting)
                ShareConnectionActivity.showShareDoneDialog(activity);
            else
                activity.finish();
        } else {
            // On failure the activity stays open, so the user can submit again.
            Toast.makeText(activity,
                           "Error sharing hotspot!",
                           Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        
        if (activity.progressDialog != null)
            activity.progressDialog.cancel();

        activity.progressDialog = ProgressDialog.show(activity,
                                                      "Sharing Hotspot...",
                                                      "Please wait while your Hotspot is shared");
        
        sharedWith = ShareConnectionActivity.getSharedWith(activity);
        favors = "";
        
        // The loop builds a comma-joined list: favors ["a","b"] give ",a,b", and the leading comma
        // is stripped to "a,b". No favors leave an empty string.
        for (String favor : activity.getSelectedFavors())
            favors += "," + favor;
        
        if (favors.length() > 0)
            favors = favors.substring(1);
    }
}
