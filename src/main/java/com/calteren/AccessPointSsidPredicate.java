/*
 * Matches an AccessPoint whose SSID equals the stored one, for use with CollectionUtils.find. Each
 * element must be an AccessPoint with a non-null ssid.
 */
package com.calteren;

import com.calteren.data.AccessPoint;

import org.apache.commons.collections4.Predicate;

final class AccessPointSsidPredicate implements Predicate {
	final String ssid;
	final AccessPointAdapter adapter;

	AccessPointSsidPredicate(AccessPointAdapter accessPointAdapter, String ssid) {
		adapter = accessPointAdapter;
		this.ssid = ssid;
	}

	@Override
	public final boolean evaluate(Object element) {
		return ((AccessPoint) element).ssid.equals(ssid);
	}
}
