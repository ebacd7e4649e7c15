/*
 * Handles a tap on a row of the fragment's hotspot list. A user with no session uid is sent to
 * SocialConnectActivity in login mode. Otherwise the tapped hotspot is matched by bssid to a
 * visible access point. That access point, the hotspot and its shared state for this uid are then
 * passed to the fragment's handleSelection.
 */
package com.calteren;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.data.SessionManager;

final class HotspotClickListener implements AdapterView.OnItemClickListener {

	final WifiListFragment fragment;

	HotspotClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		try {
			String uid = SessionManager.getInstance(
					fragment.getActivity()).getUid();
			if (SessionManager.getInstance(fragment.getActivity()).getUid() == null) {
				Intent intent = new Intent(fragment.getActivity(), SocialConnectActivity.class);
				// REORDER_TO_FRONT brings a running SocialConnectActivity forward instead of
				// stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("INTENT_EXTRA_LOGINMODE", true);
				fragment.getActivity().startActivity(intent);
				return;
			} else {
				Hotspot hotspot = (Hotspot) fragment.hotspotAdapter
						.getItem(position);
				// The bssid lookup may find no visible access point, so accessPoint can be null
				// here.
				AccessPoint accessPoint = fragment.otherNetworksAdapter
						.findAccessPoint(hotspot.bssid);
				fragment.handleSelection(accessPoint, hotspot, fragment.isAlreadyShared(accessPoint, uid));
				return;
			}
		} catch (Exception exception) {
			// Failures are logged and sent to analytics; unlike the other-networks listener, the
			// exception message is not written to the log.
			Log.e("WifiListFragment",
					"Error handling user click in ListView");
			EasyTracker.getTracker().sendException("Error handling user click in ListView",
					exception);
		}
	}
}
