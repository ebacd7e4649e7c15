/*
 * Negative-button handler of the GPS prompt built in AccessPointClickListener. It dismisses the
 * prompt and opens the connect dialog for the tapped access point without GPS. It reaches the
 * fragment through the parent listener's field.
 */
package com.calteren;

import android.content.DialogInterface;

import com.calteren.data.AccessPoint;

final class ConnectWithoutGpsListener implements
		android.content.DialogInterface.OnClickListener {

	final AccessPointClickListener parent;
	final AccessPoint point;

	ConnectWithoutGpsListener(
			AccessPointClickListener accessPointClickListener,
			AccessPoint accessPoint) {
		parent = accessPointClickListener;
		point = accessPoint;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		ConnectDialogFragment connectDialog = new ConnectDialogFragment();
		connectDialog.setAccessPoint(point);
		connectDialog.showDialog(parent.fragment
				.getFragmentManager(), "ConnectDialog");
	}
}
