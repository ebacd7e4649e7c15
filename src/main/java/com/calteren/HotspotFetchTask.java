/*
 * Fetches, in the background, the hotspots that match the access points the fragment can currently
 * see. onPreExecute collects the bssids on the UI thread. doInBackground sends them with the
 * user's uid to the API and parses the "calteren-networks" array. onPostExecute hands the parsed
 * list to the hotspot adapter and refreshes the fragment. A status of 0 means success and 1 means
 * cancelled or failed.
 */
package com.calteren;

import android.os.AsyncTask;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

final class HotspotFetchTask extends AsyncTask {

	final WifiListFragment fragment;
	/**
	 * Both lists belong to this one run, since AsyncTask allows each instance to execute only
	 * once. hotspots is filled on the worker thread and read in onPostExecute.
	 */
	ArrayList<Hotspot> hotspots = new ArrayList();
	ArrayList<String> bssids = new ArrayList();

	HotspotFetchTask(WifiListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private Integer fetchHotspots() {
		// A cancel from onPreExecute lands here as status 1. For a cancelled task, AsyncTask calls
		// onCancelled rather than onPostExecute.
		if (isCancelled())
			return 1;
		else {
			try {
				JSONArray networks = ApiHandler.getInstance(fragment.getActivity())
						.getHotspots(bssids, SessionManager.getInstance(fragment.getActivity()).getUid()).json.getJSONArray("calteren-networks");
				for (int i = 0; i < networks.length(); i++)
					hotspots.add(Hotspot.fromJson(networks.getJSONObject(i)));

			} catch (JSONException e) {
				Log.w("WifiListFragment", "error parsing hotspots",
						e);
				return 1;
			} catch (Exception exception) {
				EasyTracker.getTracker().sendException("Error fetching hotspots", exception);
				Log.w("WifiListFragment", "Error fetching hotspots",
						exception);
				exception.printStackTrace();
				return 1;
			}
			return 0;
		}
	}

	@Override
	protected final Object doInBackground(Object params[]) {

		return fetchHotspots();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer status = (Integer) result;

		try {
			super.onPostExecute(status);
			if (status.intValue() == 0) {
				fragment.hotspotAdapter.setHotspots(hotspots);
				fragment.updateAccessPoints();
				// lastUpdate is stamped only after a successful fetch, so a failed run keeps the
				// previous time.
				fragment.lastUpdate = System.currentTimeMillis();
			}
		} catch (Exception exception) {

			EasyTracker.getTracker().sendException("Error populating hotspots", exception);

			Log.w("WifiListFragment", "Error populating hotspots", exception);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		AccessPoint accessPoint;
		for (Iterator iterator = fragment.otherNetworksAdapter.getAccessPoints()
				.iterator(); iterator.hasNext(); bssids
				.add(accessPoint.bssid))
			accessPoint = (AccessPoint) iterator.next();

		// Nothing to look up when no access points are visible
		if (bssids.size() == 0)
			cancel(false);
	}
}
