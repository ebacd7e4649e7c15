/*
 * Relays changes of the second favor check box: checking it calls checkFavor with index 1, and
 * unchecking it calls onFavorUnchecked.
 */
package com.calteren;

import android.widget.CompoundButton;

final class SecondFavorCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ConnectHotspotActivity activity;

	SecondFavorCheckListener(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkbox,
			boolean isChecked) {
		if (isChecked) {
			ConnectHotspotActivity.checkFavor(activity, 1);
			return;
		}
		activity.onFavorUnchecked();
	}
}
