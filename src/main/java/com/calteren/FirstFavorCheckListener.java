/*
 * Relays changes of the first favor check box: checking it calls checkFavor with index 0, and
 * unchecking it calls onFavorUnchecked.
 */
package com.calteren;

import android.widget.CompoundButton;

final class FirstFavorCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ConnectHotspotActivity activity;

	FirstFavorCheckListener(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkbox,
			boolean isChecked) {
		if (isChecked) {
			ConnectHotspotActivity.checkFavor(activity, 0);
			return;
		}

		activity.onFavorUnchecked();
	}
}
