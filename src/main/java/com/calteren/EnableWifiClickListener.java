/*
 * Turns Wi-Fi on from the list screen. When wifiApManager reports the device's own hotspot as
 * enabled, the hotspot is switched off first.
 */
package com.calteren;

import android.view.View;

final class EnableWifiClickListener implements View.OnClickListener {

	final WifiListFragment fragment;
	
	EnableWifiClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.wifiApManager.isWifiApEnabled())
			fragment.wifiApManager.setWifiApEnabled(null, false);
		fragment.wifiManager.setWifiEnabled(true);
	}
}
