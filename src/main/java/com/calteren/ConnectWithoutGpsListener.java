package com.calteren;

import android.content.DialogInterface;

import com.calteren.data.AccessPoint;

/**
 * The negative button of the no-GPS alert. It closes the alert and opens the connect dialog
 * anyway.
 */
final class ConnectWithoutGpsListener implements
		android.content.DialogInterface.OnClickListener {

	final AccessPointClickListener parent;
	final AccessPoint point;

	ConnectWithoutGpsListener(
			AccessPointClickListener accessPointClickListener,
			AccessPoint accesspoint) {
		parent = accessPointClickListener;
		point = accesspoint;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
		ConnectDialogFragment connectdialogfragment = new ConnectDialogFragment();
		connectdialogfragment.setAccessPoint(point);
		connectdialogfragment.showDialog(parent.fragment
				.getFragmentManager(), "ConnectDialog");
	}
}
