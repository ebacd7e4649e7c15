/*
 * Reacts to Wi-Fi state and supplicant state broadcasts, but only while
 * ConnectHotspotActivity.connecting is set. Intermediate states replace the progress dialog, and
 * unknown or invalid states toast an error. Success clears connecting, then finishes the activity
 * or, when any social session is logged in, continues to sharing. The Wi-Fi enabled path waits
 * through WaitForInternetTask and ConnectedRunnable first, while the COMPLETED supplicant path
 * calls continueAfterConnect directly.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.calteren.data.SessionManager;

final class ConnectHotspotStateReceiver extends BroadcastReceiver {

	final ConnectHotspotActivity activity;
	ConnectHotspotStateReceiver(ConnectHotspotActivity activity) {
		super();
		this.activity = activity;
	}

	// The wifi state broadcast receiver.
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra counts as unknown.
			switch (intent
					.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
			case WifiManager.WIFI_STATE_ENABLED:
				// Every branch checks connecting, so broadcasts that arrive outside a connect
				// attempt change nothing.
				if (activity.connecting) {
					if (activity.progressDialog != null)
						activity.progressDialog.cancel();

					Toast.makeText(activity, "Connected to Hotspot",
							Toast.LENGTH_LONG).show();
					// Clearing the flag first means that whichever success broadcast arrives first
					// is handled, and a later enabled or COMPLETED broadcast is ignored.
					activity.connecting = false;
					if (SessionManager.getInstance(activity).isFacebookLoggedIn()
							|| SessionManager.getInstance(activity)
									.isTwitterLoggedIn()
							|| SessionManager.getInstance(activity)
									.isLinkedInLoggedIn()) {
						// The task is kept on the activity and runs ConnectedRunnable, which calls
						// continueAfterConnect.
						activity.waitForInternetTask = new WaitForInternetTask(activity, 
								new ConnectedRunnable(this));
						activity.waitForInternetTask.execute(new String[0]);
					} else {
						activity.finish();
					}
				}
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				if (activity.connecting) {
					// The old dialog is cancelled before a new one is shown, so only one progress
					// dialog is open at a time.
					if (activity.progressDialog != null)
						activity.progressDialog.cancel();

					activity.progressDialog = ProgressDialog
							.show(activity,
									activity.getString(R.string.progress_wifi_connecting_title), activity
											.getString(R.string.progress_wifi_connecting_message));
				}
				break;
			// An error only toasts and leaves connecting set, so a later success broadcast is
			// still handled.
			case WifiManager.WIFI_STATE_UNKNOWN:
				if (activity.connecting) {
					Toast.makeText(activity, "Error turning on WIFI",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		} else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			// Each supplicant broadcast must carry EXTRA_NEW_STATE, because equals is called on
			// the state.
			SupplicantState state = (SupplicantState) intent
					.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			if (state.equals(SupplicantState.COMPLETED)) {
				if (activity.connecting) {
					if (activity.progressDialog != null)
						activity.progressDialog.cancel();

					Toast.makeText(activity, "Connected to Hotspot",
							Toast.LENGTH_LONG).show();
					activity.connecting = false;
					if (SessionManager.getInstance(activity).isFacebookLoggedIn()
							|| SessionManager.getInstance(activity)
									.isTwitterLoggedIn()
							|| SessionManager.getInstance(activity)
									.isLinkedInLoggedIn()) {
						ConnectHotspotActivity.continueAfterConnect(activity);
					} else {
						activity.finish();
					}
				}
			} else if (state.equals(SupplicantState.ASSOCIATING)
					|| state.equals(SupplicantState.ASSOCIATED)) {
				if (activity.connecting) {
					if (activity.progressDialog != null)
						activity.progressDialog.cancel();

					activity.progressDialog = ProgressDialog
							.show(activity, "Connecting",
									"Connecting to Hotspot");
				}
			} else if (state.equals(SupplicantState.INVALID)) {
				if (activity.connecting) {
					Toast.makeText(activity, "Error turning on WIFI",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
