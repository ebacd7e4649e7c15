/*
 * Controls the device's Wi-Fi hotspot by calling WifiManager methods by name through reflection.
 * Any exception from the lookup or the call is logged and becomes false, or WIFI_AP_STATE_FAILED
 * for the state query.
 */
package com.calteren.mywifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

public final class WifiApManager {

	public final WifiManager wifiManager;

	public WifiApManager(Context context)
	{
		wifiManager = (WifiManager) context.getSystemService("wifi");
	}

	private WIFI_AP_STATE currentState() {
		try {
			int state = ((Number)wifiManager.getClass().getMethod("getWifiApState", new Class[0]).invoke(wifiManager, new Object[0])).intValue();
			// newer platforms report the states offset by 10
			if (state >= 10)
				state -= 10;
			// Example: a raw 13 becomes 3, which is WIFI_AP_STATE_ENABLED by ordinal. A value
			// outside 0 to 4 throws here and is reported as FAILED.
			return WIFI_AP_STATE.class.getEnumConstants()[state];
		} catch (Exception e) {
			Log.e(getClass().toString(), "", e);
		}
		return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
	}

	public final boolean isWifiApEnabled()
	{
		return currentState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
	}

	public final boolean setWifiApConfiguration(WifiConfiguration configuration)
	{
		boolean success;

		try {
			success = ((Boolean)wifiManager.getClass().getMethod("setWifiApConfiguration", new Class[] { WifiConfiguration.class }).invoke(wifiManager, new Object[]{configuration})).booleanValue();
			return success;
		} catch (Exception e) {
			Log.e(getClass().toString(), "", e);
			success = false;
		}
		return success;
	}

	public final boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled)
	{
		boolean success;
		try {
			// Client Wi-Fi is turned off only when enabling the hotspot; the reflective call below
			// runs for both enable and disable.
			if (enabled)
				wifiManager.setWifiEnabled(false);
				success = ((Boolean)wifiManager.getClass().getMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, Boolean.TYPE}).invoke(wifiManager, new Object[]{configuration, Boolean.valueOf(enabled)})).booleanValue();
				return success;
		} catch (Exception e) {
			Log.e(getClass().toString(), "", e);
			success = false;
		}
		return success;
	}
}
