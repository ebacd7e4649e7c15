/*
 * Opens ShareMobileWifiActivity when tapped, but only while the device's own hotspot is off. With
 * the hotspot on, the tap is ignored.
 */
package com.calteren;

import android.content.Intent;
import android.view.View;

final class OpenShareMobileClickListener implements View.OnClickListener {

	final WifiListFragment fragment;
	
	OpenShareMobileClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (!fragment.wifiApManager.isWifiApEnabled()) {
			Intent intent = new Intent(fragment.getActivity(), ShareMobileWifiActivity.class);
			fragment.startActivity(intent);
		}
	}
}
