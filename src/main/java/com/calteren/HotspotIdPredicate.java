package com.calteren;

import com.calteren.data.Hotspot;

import org.apache.commons.collections4.Predicate;

/**
 * Matches a Hotspot by exact bssid. Elements must be Hotspot instances with a non-null bssid.
 */
final class HotspotIdPredicate implements Predicate {
	final HotspotListAdapter2 adapter;
	final String id;

	HotspotIdPredicate(HotspotListAdapter2 hotspotlistadapter2, String s) {
		adapter = hotspotlistadapter2;
		id = s;
	}

	@Override
	public final boolean evaluate(Object obj) {
		return ((Hotspot) obj).bssid.equals(id);
	}
}
