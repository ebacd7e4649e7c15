package com.calteren.data;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.calteren.R;

/**
 * One scanned Wi-Fi network; results with the same SSID and security are merged into it.
 */
public final class AccessPoint implements Comparable<AccessPoint> {

	private static final int[] SIGNAL_ICONS = new int[] {
		R.drawable.ic_signal_0,
		R.drawable.ic_signal_1,
		R.drawable.ic_signal_2,
		R.drawable.ic_signal_3
	};

	public String ssid;
	public String bssid;

	/**
	 * 0 open, 1 WEP, 2 WPA/PSK.
	 */
	public int security;

	public ScanResult scanResult;

	/**
	 * The strongest signal (RSSI in dBm) among the merged results.
	 */
	private int level;

	public AccessPoint(ScanResult result) {
		ssid = result.SSID;
		bssid = result.BSSID;
		security = getSecurity(result);
		scanResult = result;
		level = result.level;
	}

	private static int getSecurity(ScanResult result) {
		if (result.capabilities.contains("WEP"))
			return 1;
		if (result.capabilities.contains("PSK") || result.capabilities.contains("WPA"))
			return 2;
		return 0;
	}

	/**
	 * Takes in a result for the same network, keeping the stronger signal. Returns false when the
	 * result belongs to another network.
	 */
	public boolean update(ScanResult result) {
		if (!ssid.equals(result.SSID) || security != getSecurity(result))
			return false;

		if (result.level > level)
			level = result.level;
		return true;
	}

	public int getSignalIcon() {
		return SIGNAL_ICONS[WifiManager.calculateSignalLevel(level, SIGNAL_ICONS.length)];
	}

	/**
	 * Stronger signal first, then by name.
	 */
	@Override
	public int compareTo(AccessPoint other) {
		if (level != other.level)
			return other.level > level ? 1 : -1;
		return ssid.compareToIgnoreCase(other.ssid);
	}

	/**
	 * The SSID in double quotes, as a WifiConfiguration takes it.
	 */
	public static String convertToQuotedString(String ssid) {
		return "\"" + ssid + "\"";
	}

	/**
	 * The SSID without the double quotes that WifiInfo.getSSID() puts around it.
	 */
	public static String normalizeSsid(String ssid) {
		if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\""))
			return ssid.substring(1, ssid.length() - 1);
		return ssid;
	}
}
