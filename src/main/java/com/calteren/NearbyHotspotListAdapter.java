/*
 * Backs the fragment's list of nearby hotspots. setHotspots replaces the contents, shows or hides
 * fragment.hotspotWrap, and sizes fragment.hotspotList to at most three rows. The row height comes
 * from the last height recorded in getView, or from the theme's preferred list item height.
 * getHotspotsByKey groups hotspots by BSSID on demand and is reset on each replacement. getView
 * fills in a row's thumbnail, name, SSID and favor icons, checking the fragment's access point
 * adapter to mark the connected hotspot.
 */
package com.calteren;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.wifi.SupplicantState;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.ui.ThumbnailImageView;
import com.calteren.util.NavMenus;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class NearbyHotspotListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * A value of zero or less means no row height has been recorded yet.
	 */
	private int itemHeight = -1;
	ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();
	/**
	 * Cache of hotspots grouped by BSSID; null means it must be rebuilt.
	 */
	private HashMap<String, ArrayList<Hotspot>> hotspotsByKey;
	final WifiListFragment fragment;

	public NearbyHotspotListAdapter(WifiListFragment fragment) {
		this.fragment = fragment;
		inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the first hotspot whose SSID equals the argument, or null when none matches.
	 */
	public final Hotspot findHotspot(String ssid) {
		return hotspots != null ? (Hotspot) CollectionUtils.find(NearbyHotspotListAdapter.this.hotspots,
				new HotspotNamePredicate(this, ssid)) : null;
	}

	public final HashMap<String, ArrayList<Hotspot>> getHotspotsByKey() {
		// The map is built only when there are hotspots and no cache exists, so an empty list
		// yields null. For example, BSSIDs A, B, A give {A: [first, third], B: [second]}.
		if (this.hotspots != null && this.hotspots.size() > 0
				&& this.hotspotsByKey == null) {
			this.hotspotsByKey = new HashMap<String, ArrayList<Hotspot>>();
			Iterator<Hotspot> iterator = this.hotspots.iterator();
			while (iterator.hasNext()) {
				Hotspot hotspot = iterator.next();
				if (this.hotspotsByKey.get(hotspot.bssid) == null)
					this.hotspotsByKey.put(hotspot.bssid,
							new ArrayList<Hotspot>());
				this.hotspotsByKey.get(hotspot.bssid).add(hotspot);
			}
		}
		return this.hotspotsByKey;
	}

	public final void setHotspots(ArrayList<Hotspot> result) {
		// A null result is ignored, so the previous contents and visibility stay as they were.
		if (result != null) {
			hotspots.clear();
			hotspots.addAll(result);
			// Invalidates the grouping so that getHotspotsByKey rebuilds it from the new list.
			hotspotsByKey = null;
			if (hotspots.size() > 0) {
				fragment.hotspotWrap.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
				LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) fragment.hotspotList
						.getLayoutParams();
				// Until an item has been measured, take the list item
				// height from the theme.
				int height;
				// Until a row height has been recorded, the theme's listPreferredItemHeight is
				// resolved and read as a pixel dimension.
				if (itemHeight <= 0) {
					TypedValue typedValue = new TypedValue();
					fragment.getActivity().getTheme()
							.resolveAttribute(android.R.attr.listPreferredItemHeight,
									typedValue, true);
					int[] textSizeAttr = new int[] { android.R.attr.listPreferredItemHeight };
					int indexOfAttrTextSize = 0;
					TypedArray typedArray = fragment.getActivity()
							.obtainStyledAttributes(typedValue.data,
									textSizeAttr);
					height = typedArray.getDimensionPixelSize(indexOfAttrTextSize, -1);
					// A TypedArray must be recycled once it has been read.
					typedArray.recycle();
				} else {
					height = itemHeight;
				}
				// The list is capped at three rows. With a row height of 96 px, five hotspots give
				// 288 and two give 192.
				layout.height = hotspots.size() > 3 ? height * 3
						: height * hotspots.size();
				fragment.hotspotList.setLayoutParams(layout);

			} else {
				fragment.hotspotWrap.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final int getCount() {
		return hotspots != null ? hotspots.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return hotspots != null ? hotspots.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so ids change whenever setHotspots reorders the list.
		return position;
	}

	@Override
	public final View getView(int position, final View view, final ViewGroup viewGroup) {
		View localView = view;
		HotspotViewHolder holder;
		// A new row is inflated only when no recycled view is given; the holder is stored in the
		// tag.
		if (localView == null) {
			localView = this.inflater.inflate(R.layout.item_network_user,
					viewGroup, false);
			holder = new HotspotViewHolder(this);
			holder.favorsLayout = ((LinearLayout) localView
					.findViewById(R.id.favors));
			holder.thumbnail = ((ThumbnailImageView) localView
					.findViewById(R.id.profile_pic));
			holder.nameView = ((TextView) localView
					.findViewById(R.id.profile_name));
			holder.nameView.setTypeface(((MainActivity) fragment.getActivity())
					.regularTypeface);
			holder.networkView = ((TextView) localView
					.findViewById(R.id.profile_network));
			holder.networkView
					.setTypeface(((MainActivity) fragment.getActivity())
							.lightTypeface);
			localView.setTag(holder);
		}

		Hotspot hotspot = (Hotspot) this.getItem(position);
		holder = (HotspotViewHolder) localView.getTag();
		// The thumbnail is loaded only when the hotspot has an image URL.
		if (hotspot.imageUrl != null) {
			holder.thumbnail.setImageFromURL(hotspot.imageUrl);
		}

		// Set the name field
		holder.nameView.setText(hotspot.name);

		// Set the ssid field and prefix it with "Connected @ "
		// if we are connected to this hotspot.
		if (fragment.otherNetworksAdapter != null) {
			AccessPoint accessPoint = fragment.otherNetworksAdapter
					.findAccessPoint(hotspot.bssid);
			if (accessPoint != null) {
				if (accessPoint.bssid != null
						&& accessPoint.bssid.equals(fragment.wifiManager
								.getConnectionInfo().getBSSID())) {
					if (fragment.wifiManager.getConnectionInfo()
							.getSupplicantState() == SupplicantState.COMPLETED) {
						holder.networkView.setText("Connected @ "
								+ hotspot.ssid);
					} else {
						holder.networkView.setText(hotspot.ssid);
					}
				} else {
					holder.networkView.setText(hotspot.ssid);
				}
			} else {
				holder.networkView.setText(hotspot.ssid);
			}
		} else {
			holder.networkView.setText(hotspot.ssid);
		}
		// Set the favor icons
		holder.favorsLayout.removeAllViews();

		for (Integer iconResource : hotspot.getFavorIcons()) {
			ImageView icon = new ImageView(fragment.getActivity());
			icon.setImageResource(iconResource.intValue());
			holder.favorsLayout.addView(icon);
		}
		NavMenus.tileBackground(localView);

		// Records the height for the next setHotspots call. A freshly inflated view that has not
		// been laid out reports 0, so the theme height is used again.
		this.itemHeight = localView.getHeight();
		return localView;
	}
}
