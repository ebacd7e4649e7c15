/*
 * Matches a Hotspot by SSID rather than by name, for use with CollectionUtils.find. Each element
 * needs a non-null ssid.
 */
package com.calteren;

import com.calteren.data.Hotspot;

import org.apache.commons.collections4.Predicate;

final class HotspotNamePredicate implements Predicate {
	final String ssid;
	final NearbyHotspotListAdapter adapter;

	HotspotNamePredicate(NearbyHotspotListAdapter adapter, String ssid) {
		this.adapter = adapter;
		this.ssid = ssid;
	}

	@Override
	public final boolean evaluate(Object candidate) {

		return ((Hotspot) candidate).ssid.equals(this.ssid);
	}
}
