/*
 * Loads the hotspots the signed-in user has shared and shows them in the networks activity.
 * onPreExecute replaces the progress dialog. The background step asks the server for the user's
 * networks and parses the calteren-networks array into the task's own hotspot list. onPostExecute
 * hides the dialog and then shows the list, shows the empty label, or toasts an error. The task
 * result is the status: 0 for success, 1 for failure.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calteren.data.Hotspot;
import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetch all Hotspots belonging to the user.
 */
final class FetchMyHotspotsTask extends AsyncTask {

    final MyNetworksActivity activity;
    /**
     * This list is filled on the background thread and read in onPostExecute after it finishes. On
     * success the adapter receives this same list object.
     */
    ArrayList<Hotspot> hotspots = new ArrayList<>();

    FetchMyHotspotsTask(MyNetworksActivity activity) {

        this.activity = activity;
    }

    private Integer fetchHotspots() {

        int status = 0;
        // A cancelled task reports failure without contacting the server.
        if (isCancelled()) {
            status = 1;
        } else {
            ApiHandler apiHandler = ApiHandler.getInstance(activity);
            SessionManager sessionManager = SessionManager.getInstance(activity);

            ApiResponse response = apiHandler
                    .getUserNetworks(sessionManager.getUid());

            // Hotspots parsed before a failure stay in the list, but with status 1 they are never
            // shown.
            try {
                JSONArray jArray = response.json
                        .getJSONArray("calteren-networks");
                for (int i = 0; i < jArray.length(); i++) {
                    hotspots.add(Hotspot
                            .fromJson(jArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                status = 1;
                Log.w("MyNetworksActivity", "error parsing hotspots", e);
            } catch (Exception e) {
                status = 1;
                Log.w("MyNetworksActivity", "error fetching hotspots", e);
            }
        }
        return status;
    }

    @Override
    protected final  Object doInBackground(Object[] params) {

        return this.fetchHotspots();
    }

    @Override
    protected final  void onPostExecute(Object result) {

        int status = ((Integer)result).intValue();
        super.onPostExecute(status);
        activity.progressDialog.cancel();

        if (status == 0) {
            // An empty array still counts as success. The empty label replaces the list, and the
            // adapter keeps whatever data it held before.
            if (hotspots.size() == 0) {
                activity.noNetworksLabel.setVisibility(View.VISIBLE);
                activity.networkList.setVisibility(View.GONE);
            } else {
                activity.noNetworksLabel.setVisibility(View.GONE);
                activity.networkList.setVisibility(View.VISIBLE);
                activity.networkAdapter.setHotspots(hotspots);
            }
            // Only successful loads record the update time.
            activity.lastUpdateMillis = System.currentTimeMillis();
        } else {
            Toast.makeText(activity,
                    "Error fetching My Shared Hotspots!",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final  void onPreExecute() {

        super.onPreExecute();
        // Show progress indicator
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        activity.progressDialog = ProgressDialog.show(activity,
                "Fetching My Hotspots...",
                "Please wait while we fetch your hotspots...");
    }
}
