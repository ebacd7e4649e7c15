/*
 * Keeps the Wi-Fi list fragment in step with system broadcasts. Scan results refresh the access
 * point list. Wi-Fi state changes update the fragment's Wi-Fi state and start or stop scanning.
 * While fragment.dialogShowing is set, they also manage the connecting progress dialog and toasts.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Toast;

final class WifiListStateReceiver extends BroadcastReceiver {

	final WifiListFragment fragment;
	
	WifiListStateReceiver(WifiListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.net.wifi.SCAN_RESULTS"))
			fragment.updateAccessPoints();
		else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
			// If the extra is missing, the state defaults to WIFI_STATE_UNKNOWN.
			switch (intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN)) {
			// States with no case of their own, such as WIFI_STATE_DISABLING, only cancel the scan
			// below.
			default:
				break;

			case WifiManager.WIFI_STATE_ENABLING:
				// The progress dialog is replaced only while a connection started in the app is
				// pending; the toast shows either way.
				if (fragment.dialogShowing) {
					if (fragment.progressDialog != null)
						fragment.progressDialog.cancel();
					fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.progress_wifi_connecting_title), fragment.getString(R.string.progress_wifi_connecting_message));
				}
				Toast.makeText(fragment.getActivity(),
						"Turning WiFi on...", Toast.LENGTH_LONG).show();
				break;

			case WifiManager.WIFI_STATE_ENABLED:
				if (fragment.dialogShowing) {
					if (fragment.progressDialog != null)
						fragment.progressDialog.cancel();
					Toast.makeText(fragment.getActivity(), "Connected to Hotspot", Toast.LENGTH_LONG).show();
					// Clearing the flag ends the connection flow, so later state changes leave the
					// dialog alone.
					fragment.dialogShowing = false;
				}
				fragment.updateWifiState();
				fragment.updateAccessPoints();
				fragment.wifiScanController.requestScan();
				return;

			case WifiManager.WIFI_STATE_DISABLED:
				fragment.updateWifiState();
				break;

			case WifiManager.WIFI_STATE_UNKNOWN:
				if (fragment.dialogShowing)
					Toast.makeText(fragment.getActivity(), "Error turning on WIFI", Toast.LENGTH_LONG).show();
				fragment.updateWifiState();
				break;
			}
			// Reached by every state except WIFI_STATE_ENABLED, which returns before this line.
			fragment.wifiScanController.cancelScan();
		}
	}
}
