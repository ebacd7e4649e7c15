/*
 * Handles OK in the select-a-favor dialog: it only dismisses the dialog, so the activity stays
 * open for the user to choose a favor.
 */
package com.calteren;

import android.content.DialogInterface;

final class SelectFavorOkListener implements DialogInterface.OnClickListener {
	final ConnectClickListener owner;

	SelectFavorOkListener(ConnectClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
