/*
 * Deletes one of the user's shared hotspots on the server in the background and reports the
 * result. onPreExecute replaces any open progress dialog. doInBackground sends the delete with the
 * session uid and returns the response code. onPostExecute closes the dialog, shows a toast and,
 * on success, asks the activity to load its networks. The single task parameter is a String array
 * whose first element is the bssid.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;

final class DeleteHotspotTask extends AsyncTask {

    final MyNetworksActivity activity;

    DeleteHotspotTask(MyNetworksActivity activity) {

        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        String bssid = ((String[])params)[0];

        int status;
        // A task cancelled before it runs skips the network call and reports status 1, which
        // onPostExecute treats as a failure.
        if (isCancelled()) {
            status = 1;
        } else {
            ApiHandler apiHandler = ApiHandler.getInstance(activity);
            SessionManager sessionManager = SessionManager.getInstance(activity);

            ApiResponse response = apiHandler
                    .deleteNetwork(sessionManager.getUid(), bssid);
            status = response.code;
        }
        return status;
    }

    @Override
    protected final void onPostExecute(Object result) {

        int status = ((Integer)result).intValue();
        super.onPostExecute(status);
        activity.progressDialog.cancel();

        // Status 0 is success; any other code shows the error toast and leaves the list untouched.
        if (status == 0) {
            Toast.makeText(activity,
                    "Hotspot deleted successfully",
                    Toast.LENGTH_LONG).show();
            activity.loadNetworks();
        } else {
            Toast.makeText(activity,
                    "Error deleting Hotspot!",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();
        // Show progress indicator
        if (activity.progressDialog != null) {
            // Any dialog still open is cancelled first, so two dialogs are not stacked.
            activity.progressDialog.cancel();
        }
        activity.progressDialog = ProgressDialog.show(activity,
                "Deleting Hotspots...",
                "Please wait while we delete the hotspot...");
    }
}
