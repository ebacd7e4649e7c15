/*
 * Dialog button handler that opens a new ConnectDialogFragment for the access point captured at
 * construction. The dialog is shown through the fragment's FragmentManager under the
 * "ConnectDialog" tag.
 */
package com.calteren;

import android.content.DialogInterface;

import com.calteren.data.AccessPoint;

final class ConnectDialogListener implements DialogInterface.OnClickListener {

	final WifiListFragment fragment;
	final AccessPoint point;

	ConnectDialogListener(WifiListFragment fragment, AccessPoint accessPoint) {
		this.fragment = fragment;
		point = accessPoint;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike ConnectWithoutGpsListener, this handler does not cancel the dialog that was
		// clicked.
		ConnectDialogFragment connectDialog = new ConnectDialogFragment();
		connectDialog.setAccessPoint(point);
		connectDialog.showDialog(fragment
				.getFragmentManager(), "ConnectDialog");
	}
}
