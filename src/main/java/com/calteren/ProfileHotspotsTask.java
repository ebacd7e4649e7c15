/*
 * Loads the current user's shared hotspots in the background and, on success, chains a stats
 * refresh. onPreExecute swaps in a fresh progress dialog. doInBackground fetches the user's
 * networks by uid through ApiHandler and parses each array entry with Hotspot.fromJson into this
 * task's own list. onPostExecute publishes that list to the activity, records the load time and
 * starts a new ProfileStatsTask, or shows an error toast on failure. Results are 0 for success and
 * 1 for any failure.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calteren.data.Hotspot;
import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class ProfileHotspotsTask extends AsyncTask<String, Void, Integer> {
    final ProfileActivity activity;
    
    /**
     * The list is filled on the background thread and handed to the activity only on success, so a
     * failed load leaves the activity's previous list in place.
     */
    ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();

    ProfileHotspotsTask(ProfileActivity activity) {
        this.activity = activity;
    }
    
    private Integer loadHotspots() {
        // A task cancelled before it runs skips the network call and reports failure.
        if (isCancelled()) return 1;
        
        ApiHandler handler = ApiHandler.getInstance(activity);
        ApiResponse response = handler.getUserNetworks(SessionManager.getInstance(activity).getUid());
        
        try {
            // A response without "calteren-networks" throws JSONException and is reported as a
            // parse failure.
            JSONArray array = response.json.getJSONArray("calteren-networks");
            
            // A malformed entry throws out of the loop, so the whole load fails even if earlier
            // entries parsed.
            for (int i = 0; i < array.length(); i++)
                hotspots.add(Hotspot.fromJson(array.getJSONObject(i)));
            
            return 0;
        } catch (JSONException e) {
            Log.w("ProfileActivity", "error parsing hotspots", e);
            return 1;
        } catch (Exception e) {
            Log.w("ProfileActivity", "error fetching hotspots", e);
            return 1;
        }
    }

    @Override
    protected final Integer doInBackground(String... params) {
        return loadHotspots();
    }
    
    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        activity.progressDialog.cancel();
        
        if (result == 0) {
            activity.hotspots = hotspots;
            // The label shows the count as text; for example, three hotspots display "3".
            activity.noHotspotsLabel.setText("" + hotspots.size());
            
            activity.lastLoadMillis = System.currentTimeMillis();
            
            // Cancelling any earlier stats task keeps one ProfileStatsTask in profileRefreshTask;
            // its onPreExecute then replaces this task's progress dialog with its own.
            if (activity.profileRefreshTask != null)
                activity.profileRefreshTask.cancel(true);
            
            activity.profileRefreshTask = new ProfileStatsTask(activity);
            activity.profileRefreshTask.execute();
        } else {
            Toast.makeText(activity, "Error fetching My Shared Hotspots!", Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        
        if (activity.progressDialog != null)
            activity.progressDialog.cancel();

        activity.progressDialog = ProgressDialog.show(activity,
                                                      "Fetching My Hotspots...",
                                                      "Please wait while we fetch your hotspots...");
    }

}
