package com.calteren;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
final class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final ConnectClickListener owner;

	DismissDialogListener3(ConnectClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
