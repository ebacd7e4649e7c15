/*
 * Positive-button handler of the no-GPS prompt. It opens the system location settings screen and
 * then dismisses the prompt, without opening the connect dialog.
 */
package com.calteren;

import android.content.DialogInterface;
import android.content.Intent;

final class GpsSettingsListener implements
		android.content.DialogInterface.OnClickListener {

	final AccessPointClickListener parent;

	GpsSettingsListener(
			AccessPointClickListener accessPointClickListener) {
		parent = accessPointClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.fragment
				.startActivity(new Intent(
						"android.settings.LOCATION_SOURCE_SETTINGS"));
		dialog.cancel();
	}
}
