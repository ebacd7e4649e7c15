package com.calteren;

import android.content.DialogInterface;

import com.calteren.data.AccessPoint;

/**
 * Opens the connect dialog for the access point captured when the listener was built.
 */
final class ConnectDialogListener implements DialogInterface.OnClickListener {

	final WifiListFragment fragment;
	final AccessPoint point;

	ConnectDialogListener(WifiListFragment fragment, AccessPoint accesspoint) {
		this.fragment = fragment;
		point = accesspoint;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		ConnectDialogFragment connectdialogfragment = new ConnectDialogFragment();
		connectdialogfragment.setAccessPoint(point);
		connectdialogfragment.showDialog(fragment
				.getFragmentManager(), "ConnectDialog");
	}
}
