/*
 * Relays changes of the third favor check box: checking it calls checkFavor with index 2, and
 * unchecking it calls onFavorUnchecked.
 */
package com.calteren;

import android.widget.CompoundButton;

final class ThirdFavorCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ConnectHotspotActivity activity;

	ThirdFavorCheckListener(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkbox,
			boolean isChecked) {
		if (isChecked) {
			ConnectHotspotActivity.checkFavor(activity, 2);
			return;
		}
		activity.onFavorUnchecked();
	}
}
