/*
 * Fetches the hotspots inside the map's visible rectangle and puts them on the nearby map. Its
 * four parameters are corner strings in the order nw, ne, sw, se, each formatted as "lat,lng". The
 * server is queried with these corners and the session uid, and the calteren-networks array is
 * parsed on the background thread. onPostExecute hides the progress bar, stores the hotspots and
 * the scan time on success, and redraws the markers in every case.
 */
package com.calteren;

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

final class FetchNearbyTask extends AsyncTask {

    final NearbyActivity activity;
    ArrayList<Hotspot> hotspots = new ArrayList<>();

    FetchNearbyTask(NearbyActivity activity) {

        this.activity = activity;
    }

    /**
     * The order of the corners matters: index 0 is nw, 1 is ne, 2 is sw and 3 is se, matching how
     * NearbySearchRunnable builds the array.
     */
    private Integer fetchHotspots(String... corners) {

        int status = 0;
        if (isCancelled()) {
            status = 1;
        } else {
            String nw = corners[0];
            String ne = corners[1];
            String sw = corners[2];
            String se = corners[3];

            ApiHandler apiHandler = ApiHandler.getInstance(activity);
            SessionManager sessionManager = SessionManager.getInstance(activity);

            ApiResponse response = apiHandler.getHotspotsForMap(nw, ne, sw, se,
                    sessionManager.getUid());

            try {
                JSONArray jArray = response.json.getJSONArray("calteren-networks");

                for (int i = 0; i < jArray.length(); i++) {
                    hotspots.add(Hotspot.fromJson(jArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                status = 1;
                Log.w("NearbyActivity", "error parsing hotspots", e);
            } catch (Exception e) {
                status = 1;
                Log.w("NearbyActivity", "error fetching hotspots", e);
            }
        }

        return status;
    }

    @Override
    protected final  Object doInBackground(Object[] params) {

        return fetchHotspots((String[])params);
    }

    @Override
    protected final  void onPostExecute(Object result) {

        int status = ((Integer) result).intValue();

        super.onPostExecute(status);
        activity.progressBar.setVisibility(View.GONE);

        // On failure the activity keeps the hotspots from its last successful scan.
        if (status == 0) {
            activity.hotspots = hotspots;
            activity.lastScanMillis = System.currentTimeMillis();
        } else {
            Toast.makeText(activity, "Error fetching My Shared Hotspots!",
                    Toast.LENGTH_LONG).show();
        }
        // This runs even after a failure, so the markers are redrawn from whatever hotspots the
        // activity currently holds.
        NearbyActivity.addHotspotMarkers(activity);
    }

    @Override
    protected final  void onPreExecute() {

        super.onPreExecute();

        // Show progress indicator
        activity.progressBar.setVisibility(View.VISIBLE);
    }


}
