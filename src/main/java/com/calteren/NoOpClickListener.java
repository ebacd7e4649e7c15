/*
 * Click handler whose onClick does nothing; the stored activity is not used.
 */
package com.calteren;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final ConnectHotspotActivity activity;

	NoOpClickListener(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
