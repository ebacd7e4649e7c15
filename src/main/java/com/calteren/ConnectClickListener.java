/*
 * Handles the connect button of ConnectHotspotActivity. If no favor check box is checked, it asks
 * the user to pick one. Otherwise it walks the comma-separated favor types from the intent. A
 * checked "fb" type opens a dialog that leads to the Facebook page and stops there. Otherwise it
 * starts FetchPasswordTask with the activity's network id.
 */
package com.calteren;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

final class ConnectClickListener implements View.OnClickListener {

	final ConnectHotspotActivity activity;

	ConnectClickListener(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The outer loop only finds the first checked box; that box starts the connect flow and
		// the method returns.
		for (int i = 0; i < activity.favorCheckBoxes.length; i++) {
			CheckBox checkBox = activity.favorCheckBoxes[i];
			if (!checkBox.isChecked()) {
				continue;
			}

			String favorTypes = activity.getIntent().getStringExtra(
					"INTENT_EXTRA_FAVORS");

			int indx = 0;
			// indx pairs each favor type with the check box at the same position, so for "wifi,fb"
			// the "fb" type is tested against favorCheckBoxes[1]. The extra must be present, and
			// it must not list more types than there are boxes.
			for (String type : favorTypes.split(",")) {
				if (type.equalsIgnoreCase("fb")) {

					// If the Facebook like favor is selected, send the
					// user to the fan page first.
					if ((activity.favorCheckBoxes != null)
							&& (activity.favorCheckBoxes[indx].isChecked())) {
						// Facebook like
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setTitle("Facebook Like")
								.setMessage(
										"You will now be directed to a Facebook fanpage. Please 'Like' it and press back to return to Calteren")
								.setPositiveButton(android.R.string.ok,
										new FacebookLikeDialogListener(this));
						AlertDialog facebookLikeDialog = builder.create();
						facebookLikeDialog.show();
						return;
					}
				}
				indx ++;
			}
			// The task is kept on the activity and is given the network id as its single argument.
			activity.passwordTask = new FetchPasswordTask(activity); 
			activity.passwordTask.execute(new String[] { activity.getNetworkId() });

			return;
		}

		// Show a message asking the user to select one of the three favor
		// check boxes.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Reached only when no favor box is checked.
		builder.setTitle("Connect to " + activity.accessPoint.ssid)
				.setMessage("Please select a favor before connecting.")
				.setPositiveButton("Ok", new SelectFavorOkListener(this));
		AlertDialog connectDialog = builder.create();
		connectDialog.show();
	}
}
