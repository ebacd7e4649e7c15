/*
 * Fetches the user's favor statistics in the background and shows them on the profile screen.
 * doInBackground reads the "hosted" and "guested" objects from the stats response. It writes their
 * totals and one count per favor key straight into the activity's fields and maps. onPostExecute
 * puts the totals in the two text views, attaches a new ProfileFavorStatsAdapter that reads those
 * maps, and records the refresh time. Like the other profile tasks, it replaces the activity's
 * shared progress dialog in onPreExecute and closes it in onPostExecute. Results are 0 for success
 * and 1 for failure.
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

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileStatsTask extends AsyncTask<String, Void, Integer> {
    final ProfileActivity activity;
    
    ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();

    ProfileStatsTask(ProfileActivity activity) {
        this.activity = activity;
    }
    
    private Integer loadStats() {
        // As in ProfileHotspotsTask, a task cancelled before it runs sends no request and returns
        // 1.
        if (isCancelled()) return 1;
        
        ApiHandler handler = ApiHandler.getInstance(activity);
        ApiResponse response = handler.getUserStats(SessionManager.getInstance(activity).getUid());
        
        try {
            // A response lacking "hosted", "guested" or either "total" throws JSONException and
            // returns 1. Values already written to the activity before the throw keep their new
            // contents.
            JSONObject hosted = response.json.getJSONObject("hosted");
            activity.receivedCount = hosted.getInt("total");
            
            JSONObject guested = response.json.getJSONObject("guested");
            activity.deliveredCount = guested.getInt("total");
            
            // Every favor key gets an entry in both maps, with 0 when the server omits it. For
            // example, hosted {"total":5} alone gives 0 for every key in the delivered map.
            for (String key : ProfileActivity.favorKeys) {
                if (hosted.has(key))
                    activity.favorDeliveredCounts.put(key, hosted.getInt(key));
                else
                    activity.favorDeliveredCounts.put(key, 0);
                
                if (guested.has(key))
                    activity.favorReceivedCounts.put(key, guested.getInt(key));
                else
                    activity.favorReceivedCounts.put(key, 0);
            }
                
            return 0;
        } catch (JSONException e) {
            Log.w("ProfileActivity", "error parsing stats", e);
            return 1;
        } catch (Exception e) {
            Log.w("ProfileActivity", "error fetching stats", e);
            return 1;
        }
    }

    @Override
    protected final Integer doInBackground(String... params) {
        return loadStats();
    }
    
    @Override
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        activity.progressDialog.cancel();
        
        if (result == 0) {
            activity.favorDeliveredView.setText(activity.deliveredCount + "");
            activity.favorReceivedView.setText(activity.receivedCount + "");
            
            // A layout pass is requested on the parent so it can resize for the new numbers.
            activity.favorReceivedView.getParent().requestLayout();
            
            // A new adapter is set on each successful load, so the grid reads the maps just
            // filled.
            activity.favorGrid.setAdapter(new ProfileFavorStatsAdapter(activity));
            
            // The refresh time is recorded only on success; a failure leaves the previous
            // timestamp.
            activity.lastRefreshMillis = System.currentTimeMillis();
        } else {
            Toast.makeText(activity, "Error fetching stats!", Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        
        if (activity.progressDialog != null)
            activity.progressDialog.cancel();

        activity.progressDialog = ProgressDialog.show(activity,
                                                      "Fetching Stats...",
                                                      "Please wait while we fetch favor karma...");
    }

}
