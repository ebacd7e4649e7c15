/*
 * Parcelable creator that rebuilds Hotspot objects from a Parcel and allocates Hotspot arrays.
 */
package com.calteren.data;

import android.os.Parcel;
import android.os.Parcelable;

final class HotspotCreator implements Parcelable.Creator {
	@Override
	public Hotspot createFromParcel(Parcel in) {
		return new Hotspot(in);
	}

	@Override
	public Hotspot[] newArray(int size) {
		return new Hotspot[size];
	}
}
