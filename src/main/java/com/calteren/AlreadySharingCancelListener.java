/*
 * Dialog button handler whose click only cancels its own dialog; the stored fragment is not used
 * by the click.
 */
package com.calteren;

import android.content.DialogInterface;

final class AlreadySharingCancelListener implements
		android.content.DialogInterface.OnClickListener {

	final WifiListFragment fragment;
	
	AlreadySharingCancelListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
