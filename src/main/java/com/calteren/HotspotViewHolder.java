/*
 * Holds the views of one nearby-hotspot row, so NearbyHotspotListAdapter.getView looks them up
 * once per inflated view and keeps the holder in the view's tag.
 */
package com.calteren;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.calteren.ui.ThumbnailImageView;

final class HotspotViewHolder {

	LinearLayout favorsLayout;

	ThumbnailImageView thumbnail;
	TextView nameView;
	TextView networkView;

	final NearbyHotspotListAdapter adapter;

	HotspotViewHolder(NearbyHotspotListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
