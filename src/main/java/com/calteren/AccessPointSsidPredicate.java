package com.calteren;

import com.calteren.data.AccessPoint;

import org.apache.commons.collections4.Predicate;

/**
 * Matches an AccessPoint by exact ssid. The element's ssid must be non-null.
 */
final class AccessPointSsidPredicate implements Predicate {
	final String ssid;
	final AccessPointAdapter adapter;

	AccessPointSsidPredicate(AccessPointAdapter accessPointAdapter, String s) {
		adapter = accessPointAdapter;
		ssid = s;
	}

	@Override
	public final boolean evaluate(Object obj) {
		return ((AccessPoint) obj).ssid.equals(ssid);
	}
}
