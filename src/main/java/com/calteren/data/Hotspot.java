package com.calteren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.calteren.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A network shared by a user, as the server sends it.
 */
public final class Hotspot implements Parcelable {

	public static final Parcelable.Creator<Hotspot> CREATOR = new HotspotCreator();

	public String id;
	public String uid;
	public String name;
	public String userName;
	public String profilePic;
	public String imageUrl;
	public String ssid;
	public String bssid;

	/**
	 * Comma separated favour keys (drink, hug, fb, twitter, song).
	 */
	public String favors;

	/**
	 * 0 open, 1 WEP, 2 WPA/PSK.
	 */
	public int securityType;

	public String facebookPage;

	/**
	 * "latitude,longitude".
	 */
	public String location;

	public boolean active;
	public String description;
	public boolean hasInfo;
	public int shareType;
	public String fbAttrib;

	private Hotspot() {
	}

	Hotspot(Parcel in) {
		id = in.readString();
		uid = in.readString();
		name = in.readString();
		userName = in.readString();
		profilePic = in.readString();
		imageUrl = in.readString();
		ssid = in.readString();
		bssid = in.readString();
		favors = in.readString();
		securityType = in.readInt();
		facebookPage = in.readString();
		location = in.readString();
		active = in.readInt() != 0;
		description = in.readString();
		hasInfo = in.readInt() != 0;
		shareType = in.readInt();
		fbAttrib = in.readString();
	}

	/**
	 * Reads the keys named as the fields; a missing string is empty, except imageUrl, which is
	 * null.
	 */
	public static Hotspot fromJson(JSONObject json) {
		Hotspot hotspot = new Hotspot();
		hotspot.id = json.optString("id");
		hotspot.uid = json.optString("uid");
		hotspot.name = json.optString("name");
		hotspot.userName = json.optString("userName");
		hotspot.profilePic = json.optString("profilePic");
		hotspot.imageUrl = json.optString("imageUrl", null);
		hotspot.ssid = json.optString("ssid");
		hotspot.bssid = json.optString("bssid");
		hotspot.favors = json.optString("favors");
		hotspot.securityType = json.optInt("securityType");
		hotspot.facebookPage = json.optString("facebookPage");
		hotspot.location = json.optString("location");
		hotspot.active = json.optBoolean("active");
		hotspot.description = json.optString("description");
		hotspot.hasInfo = json.optBoolean("hasInfo");
		hotspot.shareType = json.optInt("shareType");
		hotspot.fbAttrib = json.optString("fbAttrib");
		return hotspot;
	}

	/**
	 * One drawable per known favour key, in the order of the favors list.
	 */
	public ArrayList<Integer> getFavorIcons() {
		ArrayList<Integer> icons = new ArrayList<Integer>();
		for (String key : favors.split(",")) {
			switch (key.trim()) {
			case "drink":
				icons.add(R.drawable.ic_favor_drink_active);
				break;
			case "hug":
				icons.add(R.drawable.ic_favor_hug_active);
				break;
			case "fb":
				icons.add(R.drawable.ic_favor_fb_active);
				break;
			case "twitter":
				icons.add(R.drawable.ic_favor_twitter_active);
				break;
			case "song":
				icons.add(R.drawable.ic_favor_song_active);
				break;
			}
		}
		return icons;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(uid);
		out.writeString(name);
		out.writeString(userName);
		out.writeString(profilePic);
		out.writeString(imageUrl);
		out.writeString(ssid);
		out.writeString(bssid);
		out.writeString(favors);
		out.writeInt(securityType);
		out.writeString(facebookPage);
		out.writeString(location);
		out.writeInt(active ? 1 : 0);
		out.writeString(description);
		out.writeInt(hasInfo ? 1 : 0);
		out.writeInt(shareType);
		out.writeString(fbAttrib);
	}
}
