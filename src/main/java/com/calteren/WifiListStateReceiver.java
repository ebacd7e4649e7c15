package com.calteren;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Tracks Wi-Fi scan results and Wi-Fi state changes for the list fragment.
 */
final class WifiListStateReceiver extends BroadcastReceiver {

	final WifiListFragment fragment;
	
	WifiListStateReceiver(WifiListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if (s.equals("android.net.wifi.SCAN_RESULTS"))
			fragment.updateAccessPoints();
		else if (s.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
			// If the extra is missing, the state defaults to 4, which is handled the same way as
			// the case 4 branch.
			switch (intent.getIntExtra("wifi_state", 4)) {
			default:
				break;

			case 2:
				if (fragment.dialogShowing) {
					if (fragment.progressDialog != null)
						fragment.progressDialog.cancel();
					ProgressDialog progressdialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.progress_wifi_connecting_title), fragment.getString(R.string.progress_wifi_connecting_message));
					fragment.progressDialog = progressdialog;
				}
				Toast.makeText(fragment.getActivity(),
						"Turning WiFi on...", Toast.LENGTH_LONG).show();
				break;

			// Wi-Fi is on. Finishes any pending connect, refreshes the list and resumes scanning.
			// It returns early so scanning is not paused.
			case 3:
				if (fragment.dialogShowing) {
					if (fragment.progressDialog != null)
						fragment.progressDialog.cancel();
					Toast.makeText(fragment.getActivity(), "Connected to Hotspot", Toast.LENGTH_LONG).show();
					fragment.dialogShowing = false;
				}
				fragment.updateWifiState();
				fragment.updateAccessPoints();
				fragment.wifiScanController.requestScan();
				return;

			case 1:
				fragment.updateWifiState();
				break;

			case 4:
				if (fragment.dialogShowing)
					Toast.makeText(fragment.getActivity(), "Error turning on WIFI", Toast.LENGTH_LONG).show();
				fragment.updateWifiState();
				break;
			}
			// Reached by every state except case 3, which returns before this line.
			fragment.wifiScanController.cancelScan();
		}
	}
}
