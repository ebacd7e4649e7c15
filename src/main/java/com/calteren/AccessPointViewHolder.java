/*
 * Holds the four views of one access point row, so AccessPointAdapter.getView looks them up once
 * per inflated view.
 */
package com.calteren;

import android.widget.ImageView;
import android.widget.TextView;

final class AccessPointViewHolder {
	TextView titleView;
	TextView subtitleView;
	ImageView signalIcon;
	ImageView securityIcon;

	final AccessPointAdapter adapter;

	AccessPointViewHolder(AccessPointAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
