/*
 * Matches an AccessPoint whose BSSID equals the stored one, for use with CollectionUtils.find.
 * Each element must be an AccessPoint with a non-null bssid.
 */
package com.calteren;

import com.calteren.data.AccessPoint;

import org.apache.commons.collections4.Predicate;

final class AccessPointBssidPredicate implements Predicate {
	final String bssid;
	final AccessPointAdapter adapter;

	AccessPointBssidPredicate(AccessPointAdapter adapter, String bssid) {
		this.adapter = adapter;
		this.bssid = bssid;
	}

	@Override
	public final boolean evaluate(Object element) {
		return ((AccessPoint) element).bssid.equals(this.bssid);
	}
}
