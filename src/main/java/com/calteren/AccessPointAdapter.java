/*
 * Backs a list view of scanned Wi-Fi access points for the fragment. setAccessPoints keeps every
 * access point in accessPoints. visibleAccessPoints holds only those whose BSSID matches no
 * hotspot in the fragment's hotspotAdapter, plus the connected one, and the connected entry is
 * moved to index 0 of both lists. getCount, getItem and getView read visibleAccessPoints, while
 * the two find methods search the full list. getView marks the connected row and alternates light
 * and dark rows.
 */
package com.calteren;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.util.NavMenus;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

final class AccessPointAdapter extends BaseAdapter {

	final WifiListFragment fragment;

	LayoutInflater inflater;

	/**
	 * Every access point from the last setAccessPoints call, with the connected one first; the
	 * list object is reused and never replaced.
	 */
	ArrayList<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
	/**
	 * Rows actually shown, a subset of accessPoints that leaves out access points already listed
	 * as hotspots.
	 */
	ArrayList<AccessPoint> visibleAccessPoints = new ArrayList<AccessPoint>();

	public AccessPointAdapter(WifiListFragment fragment) {
		super();

		this.fragment = fragment;
		// The fragment must already be attached to its activity, because getActivity() is
		// dereferenced here.
		this.inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the first entry in the full list, hidden ones included, whose BSSID equals the
	 * argument, or null when none matches; each stored bssid must be non-null.
	 */
	public final AccessPoint findAccessPoint(String bssid) {
		return this.accessPoints != null ? (AccessPoint) CollectionUtils.find(this.accessPoints,
				new AccessPointBssidPredicate(this, bssid)) : null;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it bypasses
	 * notifyDataSetChanged.
	 */
	public final ArrayList<AccessPoint> getAccessPoints() {
		return accessPoints;
	}

	/**
	 * Sets the list of access points.
	 * 
	 * @param resultList
	 *            The list of access points.
	 */
	public final void setAccessPoints(List<AccessPoint> resultList) {

		// Both lists are cleared so that each call replaces the contents rather than appending.
		// Passing getAccessPoints() itself would empty the input before the loop.
		accessPoints.clear();

		visibleAccessPoints.clear();
		AccessPoint connectedAccessPoint = null;

		for (AccessPoint accessPoint : resultList) {
			NearbyHotspotListAdapter hotspotAdapter = fragment.hotspotAdapter;
			// Looks up a hotspot with the same BSSID; access points that already appear as
			// hotspots are kept out of the visible rows.
			Hotspot hotspot = hotspotAdapter.hotspots != null ? (Hotspot) CollectionUtils.find(
					hotspotAdapter.hotspots, new HotspotBssidPredicate(hotspotAdapter, accessPoint.bssid)) : null;
			if (hotspot == null) {
				this.visibleAccessPoints.add(accessPoint);
			}
			Log.v("WIFI", "BSSID: " + accessPoint.bssid + " Connected: "
					+ fragment.wifiManager.getConnectionInfo().getBSSID());
			Log.v("WIFI", "SSID: " + accessPoint.ssid + " Connected: "
					+ fragment.wifiManager.getConnectionInfo().getSSID());
			// Only the access point whose BSSID equals the current connection goes past this
			// check. If several match, the last one becomes connectedAccessPoint.
			if (!accessPoint.bssid.equals(fragment.wifiManager.getConnectionInfo().getBSSID())) {
				continue;
			}

			connectedAccessPoint = accessPoint;
			if (this.visibleAccessPoints.contains(accessPoint)) {
				continue;
			}

			this.visibleAccessPoints.add(accessPoint);
		}

		if (connectedAccessPoint != null) {
			// Move the connected access point to the top of the lists.
			if (this.visibleAccessPoints.remove(connectedAccessPoint))
				this.visibleAccessPoints.add(0, connectedAccessPoint);
			// The caller's list is reordered in place, so it must be mutable. Only the first equal
			// element is moved, for example [A, B, C] with C connected becomes [C, A, B].
			if (resultList.remove(connectedAccessPoint))
				resultList.add(0, connectedAccessPoint);
		}

		// Copied after the reordering, so both lists start with the connected access point.
		accessPoints.addAll(resultList);
		notifyDataSetChanged();
	}

	public final AccessPoint findAccessPointBySsid(String ssid) {
		return this.accessPoints != null ? (AccessPoint) CollectionUtils.find(this.accessPoints,
				new AccessPointSsidPredicate(this, ssid)) : null;
	}

	@Override
	public final int getCount() {
		return visibleAccessPoints != null ? this.visibleAccessPoints.size()
				: 0;
	}

	@Override
	public final Object getItem(int i) {
		return visibleAccessPoints != null ? this.visibleAccessPoints.get(i)
				: null;
	}

	@Override
	public final long getItemId(int i) {
		// Positions double as ids, so ids do not stay stable across setAccessPoints calls.
		return i;
	}

	@Override
	public final View getView(final int pos, final View view,
			final ViewGroup parent) {
		View localView = view;
		AccessPointViewHolder holder;
		// A new row is inflated only when there is no recycled view to reuse; the holder is kept
		// in the view's tag so later calls skip the lookups.
		if (localView == null) {

			localView = this.inflater.inflate(R.layout.item_network, parent,
					false);

			holder = new AccessPointViewHolder(this);
			holder.titleView = ((TextView) localView.findViewById(R.id.text1));
			holder.subtitleView = ((TextView) localView.findViewById(R.id.text2));
			holder.titleView.setTypeface(((MainActivity) fragment
					.getActivity()).regularTypeface);
			holder.subtitleView.setTypeface(((MainActivity) fragment
					.getActivity()).regularTypeface);
			holder.signalIcon = ((ImageView) localView
					.findViewById(R.id.ic_signal));
			holder.securityIcon = ((ImageView) localView
					.findViewById(R.id.ic_signal_security));

			localView.setTag(holder);
		}

		holder = (AccessPointViewHolder) localView.getTag();
		final AccessPoint accessPoint = (AccessPoint) this.getItem(pos);

		holder.titleView.setText(accessPoint.ssid);
		// The subtitle is reset because a recycled view still carries the previous row's text.
		holder.subtitleView.setText("");

		// For the connected BSSID, "Connected!" appears only once the supplicant reaches
		// COMPLETED, and the subtitle stays blank before that. Another row shows the activity's
		// status text, after a leading space, when its BSSID is the selected one and
		// networkEnabled is set.
		if ((accessPoint.bssid != null)
				&& (accessPoint.bssid.equals(fragment.wifiManager.getConnectionInfo().getBSSID()))) {
			if (fragment.wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
				holder.subtitleView.setText("Connected!");
			}
		} else if (accessPoint.bssid.equals(((MainActivity) fragment
				.getActivity()).selectedBssid)
				&& ((MainActivity) fragment.getActivity()).networkEnabled) {
			holder.subtitleView.setText(" "
					+ ((MainActivity) fragment.getActivity()).statusText);
		}

		// A security value of 0 passes resource 0, which clears any lock icon left from a recycled
		// row.
		if (accessPoint.security == 0) {
			holder.securityIcon.setImageResource(0);
		} else {
			holder.securityIcon.setImageResource(R.drawable.ic_network_locked);
		}
		holder.signalIcon.setImageResource(accessPoint
				.getSignalIcon());
		// Even positions get the light background with light-theme text colours and odd positions
		// the dark ones, so rows 0, 1, 2 come out light, dark, light.
		if (pos % 2 == 0) {
			localView.setBackgroundResource(R.drawable.bg_item_light);
			holder.titleView.setTextColor(fragment.getResources().getColor(
					android.R.color.primary_text_light));
			holder.subtitleView.setTextColor(fragment.getResources().getColor(
					android.R.color.secondary_text_light));
		} else {
			localView.setBackgroundResource(R.drawable.bg_item_dark);
			holder.titleView.setTextColor(fragment.getResources().getColor(
					android.R.color.primary_text_dark));
			holder.subtitleView.setTextColor(fragment.getResources().getColor(
					android.R.color.secondary_text_dark));
		}
		NavMenus.tileBackground(localView);

		return localView;
	}

}
