/*
 * Runs a repeating Wi-Fi scan loop driven by message 0. Each run refreshes hotspots when they are
 * stale, starts a scan and reschedules itself 10 seconds later. Three failed scans in a row show a
 * toast and stop the loop until requestScan is called again.
 */
package com.calteren;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

final class ScanHandler extends Handler {
	private int scanFailures = 0;
	private int scanAttempts = 0;
	final WifiListFragment fragment;

	ScanHandler(WifiListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final void requestScan() {
		// Keeps at most one scan message pending, so repeated requests do not start parallel
		// loops.
		if (!this.hasMessages(0))
			sendEmptyMessage(0);
	}

	final void cancelScan() {
		// Resets only the failure count; scanAttempts keeps growing.
		scanFailures = 0;
		this.removeMessages(0);
	}

	@Override
	public final void handleMessage(Message msg) {
		long now = System.currentTimeMillis();
		// Repeats the hotspot lookup only when the last successful one is at least 15 seconds old.
		if (now - fragment.lastUpdate >= 15000) {
			fragment.fetchHotspots();
		}

		scanAttempts += 1;
		boolean scanStarted = fragment.wifiManager.startScan();

		if (scanStarted) {
			scanFailures = 0;
		} else if (++scanFailures >= 3) {
			scanFailures = 0;
			FragmentActivity context = fragment.getActivity();
			// The toast is skipped when the fragment is no longer attached to an activity.
			if (context != null) {
				Toast.makeText(context, "Scan failed", Toast.LENGTH_LONG)
						.show();
			}
			return;
		}
		sendEmptyMessageDelayed(0, 10000);
	}
}
