/*
 * Handles a tap on a row of the fragment's other-networks list. If the current user already shares
 * the tapped access point, the fragment's already-sharing dialog is shown. Otherwise the connect
 * dialog opens, but when the GPS provider is off a prompt comes first. That prompt's buttons hand
 * off to GpsSettingsListener or ConnectWithoutGpsListener, which reach the fragment through this
 * listener's field.
 */
package com.calteren;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.AccessPoint;
import com.calteren.data.SessionManager;

final class AccessPointClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Read by the GPS prompt's listeners created below, so it must stay set for as long as those
	 * dialogs can be clicked.
	 */
	final WifiListFragment fragment;

	AccessPointClickListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		try {
			AccessPoint accessPoint = (AccessPoint) fragment.otherNetworksAdapter
					.getItem(position);
			String uid = SessionManager.getInstance(
					fragment.getActivity()).getUid();
			// The uid comes straight from the session and is handed to isAlreadyShared without a
			// check.
			if (!fragment.isAlreadyShared(accessPoint, uid)) {
				LocationManager locationManager = (LocationManager) fragment
						.getActivity().getSystemService("location");
				if (!locationManager.isProviderEnabled("gps")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							fragment.getActivity());
					// setCancelable(false) keeps back presses from closing the prompt, so one of
					// the two button handlers runs before the flow goes on.
					builder.setTitle(R.string.alert_no_gps_title).setMessage(R.string.alert_no_gps_message)
							.setCancelable(false)
							.setPositiveButton(fragment.getString(R.string.alert_no_gps_ok), new GpsSettingsListener(this))
							.setNegativeButton(fragment.getString(R.string.alert_no_gps_cancel), new ConnectWithoutGpsListener(this, accessPoint));
					builder.create().show();
				} else {
					ConnectDialogFragment connectDialog = new ConnectDialogFragment();
					connectDialog.setAccessPoint(accessPoint);
					connectDialog.showDialog(fragment
							.getFragmentManager(), "ConnectDialog");
				}
			} else {
				fragment.showAlreadySharingDialog();
			}
		} catch (Exception exception) {
			// Any failure here is logged and sent to analytics instead of reaching the list view,
			// including a ClassCastException when the adapter item is not an AccessPoint.
			Log.e("WifiListFragment", (new StringBuilder())
					.append("Error handling network click in ListView: ")
					.append(exception.getLocalizedMessage()).toString());
			EasyTracker.getTracker().sendException(
					"Error handling network click in ListView", exception);
		}
	}
}
