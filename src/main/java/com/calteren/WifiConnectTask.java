/*
 * Joins the user to a shared hotspot. onPreExecute swaps in an authenticating progress dialog. The
 * worker thread asks the API for the network password by bssid and the user's uid. onPostExecute
 * builds a WifiConfiguration for the access point's security type, adds and saves it, disconnects,
 * and enables the new network. fragment.dialogShowing is raised so that WifiListStateReceiver
 * reports the result and closes the connecting dialog. A status of 0 means the password was read
 * and 1 means any failure.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calteren.data.AccessPoint;
import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;

import org.json.JSONException;

final class WifiConnectTask extends AsyncTask {

	final WifiListFragment fragment;
	/**
	 * Stays null unless the API returned code 0 with a "p" field; onPostExecute reads it only on
	 * status 0.
	 */
	String password = null;
	AccessPoint point;

	WifiConnectTask(WifiListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private Integer fetchPassword(AccessPoint[] points) {
		// Only the first access point passed to execute is used.
		point = points[0];
		ApiHandler apiHandler = ApiHandler.getInstance(fragment.getActivity());
		String uid = SessionManager.getInstance(fragment.getActivity()).getUid();
		ApiResponse response = apiHandler.getNetworkPassword(point.bssid, uid, uid, "");
		Integer status;
		// A nonzero response code skips parsing and yields status 1 without logging.
		if (response.code == 0)
			try {
				password = response.json.getString("p");
				status = Integer.valueOf(0);
			} catch (JSONException e) {
				Log.e("WifiListFragment",
						"error parsing password response", e);
				return Integer.valueOf(1);
			} catch (Exception exception) {
				Log.e("WifiListFragment",
						"error decrypting password", exception);
				return Integer.valueOf(1);
			}
		else
			status = Integer.valueOf(1);
		return status;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return fetchPassword((AccessPoint[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer status = (Integer) result;
		super.onPostExecute(status);
		fragment.progressDialog.cancel();
		if (status.intValue() == 0) {
			WifiConfiguration wificonfiguration;
			int netId;
			wificonfiguration = new WifiConfiguration();
			wificonfiguration.SSID = AccessPoint.convertToQuotedString(point.ssid);
			// Security 1 gets a WEP-style configuration with key index 0 and security 2 gets
			// WPA-PSK. Any other value adds the network with only its SSID set.
			if (point.security == 1) {
				wificonfiguration.hiddenSSID = true;
				wificonfiguration.status = WifiConfiguration.Status.DISABLED;
				wificonfiguration.priority = 40;
				wificonfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wificonfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				wificonfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				wificonfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wificonfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				wificonfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				wificonfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				wificonfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				wificonfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				// An empty password leaves wepKeys[0] unset, so only the cipher and auth flags go
				// into the configuration.
				if (!password.equals("")) {
					// For example, 0A1B2C3D4E (10 hex digits) is stored as is, while abcde (5
					// characters) is stored wrapped in double quotes.
					int keyLength = password.length();
					// Hex WEP keys of valid length are used as is, anything else is quoted as ASCII
					if ((keyLength == 10 || keyLength == 26 || keyLength == 58) && password.matches("[0-9A-Fa-f]*"))
						wificonfiguration.wepKeys[0] = password;
					else
						wificonfiguration.wepKeys[0] = (new StringBuilder()).append("\"").append(password).append("\"").toString();
				}
				wificonfiguration.wepTxKeyIndex = 0;
			} else if (point.security == 2) {
				wificonfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				// A string of 64 hex digits is taken as a raw key; any other password, such as
				// mypass123, is stored as a quoted passphrase.
				if (password.matches("[0-9A-Fa-f]{64}"))
					wificonfiguration.preSharedKey = password;
			 	else
					wificonfiguration.preSharedKey = (new StringBuilder()).append("\"").append(password).append("\"").toString();
			}
			netId = fragment.wifiManager.addNetwork(wificonfiguration);
			fragment.wifiManager.saveConfiguration();
			// Raised before disconnecting, so the state broadcasts from here on are handled by the
			// receiver as part of this hotspot connection.
			fragment.dialogShowing = true;
			fragment.wifiManager.disconnect();
			// Passing true makes the system disable other networks so the device attaches to
			// netId. When addNetwork fails it returns -1, which also makes enableNetwork fail and
			// leads into the error branch.
			if (!fragment.wifiManager.enableNetwork(netId, true)) {
				// Back to the network left by the disconnect above; no connection is pending.
				fragment.dialogShowing = false;
				fragment.wifiManager.reconnect();
				Toast.makeText(fragment.getActivity(),
						"Error connecting to Hotspot", Toast.LENGTH_LONG).show();
			} else {
				// This connecting dialog is left open for WifiListStateReceiver to cancel.
				fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.progress_wifi_connecting_hotspot_title), fragment
								.getString(R.string.progress_wifi_connecting_hotspot_message));
				fragment.wifiManager.reconnect();
			}
		} else {
			Toast.makeText(fragment.getActivity(),
					"Error authenticating!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (fragment.progressDialog != null)
			fragment.progressDialog.cancel();
		Context context = fragment.getActivity();
		String title = fragment.getString(R.string.progress_wifi_authenticating_title);
		String message = fragment.getString(R.string.progress_wifi_authenticating_message);
		fragment.progressDialog = ProgressDialog.show(context, title, message);
	}
}
