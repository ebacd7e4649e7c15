/*
 * Matches a Hotspot whose BSSID equals the stored one, for use with CollectionUtils.find. Each
 * element must be a Hotspot with a non-null bssid.
 */
package com.calteren;

import com.calteren.data.Hotspot;

import org.apache.commons.collections4.Predicate;

final class HotspotBssidPredicate implements Predicate {
	final NearbyHotspotListAdapter adapter;
	final String bssid;

	HotspotBssidPredicate(NearbyHotspotListAdapter adapter, String bssid) {
		this.adapter = adapter;
		this.bssid = bssid;
	}

	@Override
	public final boolean evaluate(Object element) {
		return ((Hotspot) element).bssid.equals(bssid);
	}
}
