/*
 * Handles OK in the Facebook Like dialog: it calls openFacebookPage, then opens the hotspot's
 * Facebook page through an ACTION_VIEW intent.
 */
package com.calteren;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FacebookLikeDialogListener implements DialogInterface.OnClickListener {
	final ConnectClickListener owner;

	FacebookLikeDialogListener(ConnectClickListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		ConnectHotspotActivity.openFacebookPage();

		// Open a new browser intent to the facebook page.
		String url = "http://www.facebook.com/" + owner.activity.hotspot.facebookPage;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		owner.activity.startActivity(intent);
	}
}
