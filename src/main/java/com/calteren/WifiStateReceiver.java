/*
 * Follows Wi-Fi broadcasts while the user connects to a network chosen in the main activity, and
 * updates that activity. Supplicant state changes drive the status text in the Wi-Fi list, a
 * progress dialog while associating, and toasts for failure or success. connectPending ties the
 * association step to a later disconnect, so a disconnect reports a failed attempt only after an
 * association. When the network state shows a Wi-Fi connection to the selected bssid, it opens the
 * share screen for a signed-in user, or the social connect screen otherwise, passing the bssid,
 * password and ssid. Nothing happens unless the activity has a selected bssid.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.calteren.data.AccessPoint;
import com.calteren.data.SessionManager;

final class WifiStateReceiver extends BroadcastReceiver {

    final MainActivity activity;

    /**
     * This flag is set when association starts while networkEnabled is on, and cleared on a
     * handled disconnect or on completion.
     */
    boolean connectPending;

    WifiStateReceiver(MainActivity activity) {

        this.connectPending = false;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Broadcasts are ignored until a network is selected, because the connection branch
        // compares against selectedBssid and forwards it.
        if (activity.selectedBssid != null) {
            // Wifi state change received, update UI
            if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                // Both association states are handled the same way. The dialog opens only when
                // networkEnabled is set, but the status text updates in either case.
                if (state == SupplicantState.ASSOCIATING || state == SupplicantState.ASSOCIATED) {
                    // Associating
                    if (activity.networkEnabled) {
                        connectPending = true;
                        if (activity.progressDialog != null) {
                            activity.progressDialog.cancel();
                        }
                        activity.progressDialog = ProgressDialog.show(activity, "Connecting...",
                                "Please wait while we connect to the WIFI network");
                    }
                    activity.statusText = "Connecting...";
                    // The list adapters are refreshed after every status change so the new text is
                    // shown.
                    activity.wifiListFragment.refreshAdapters();
                } else if (state == SupplicantState.FOUR_WAY_HANDSHAKE) {
                    // Authenticating
                    activity.statusText = "Authenticating";
                    activity.wifiListFragment.refreshAdapters();
                } else if (state == SupplicantState.DISCONNECTED) {
                    // Disconnected
                    if (connectPending) {
                        if (activity.networkEnabled) {
                            Toast.makeText(activity,
                                    "Connection failed, wrong password?",
                                    Toast.LENGTH_LONG).show();
                        }
                        activity.statusText = null;
                        // Clearing networkEnabled and connectPending ends the attempt, so later
                        // disconnects stay silent.
                        activity.networkEnabled = false;
                        connectPending = false;
                        activity.wifiListFragment.refreshAdapters();
                        if (activity.progressDialog != null) {
                            activity.progressDialog.cancel();
                        }
                    }
                } else if (state == SupplicantState.COMPLETED) {
                    // Connected
                    activity.statusText = null;
                    // Completion resets the same state as a failure, then reports success.
                    activity.networkEnabled = false;
                    connectPending = false;
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                    }
                    Toast.makeText(activity, "Connected!", Toast.LENGTH_LONG).show();
                    activity.wifiListFragment.refreshAdapters();
                }
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // The state and type of this NetworkInfo decide, together with the BSSID check,
                // whether the selected network is now up.
                NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(WifiManager.EXTRA_NETWORK_INFO);
                // selectedBssid is compared with the BSSID of the current connection, and the same
                // value is sent as INTENT_EXTRA_BSSID.
                if (netInfo.getState().equals(NetworkInfo.State.CONNECTED) &&
                        netInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                        activity.selectedBssid.equals(activity.wifiManager.getConnectionInfo().getBSSID())) {
                    // Open share connection view
                    if (SessionManager.getInstance(activity).getUid() != null) {
                        // A non-null uid means a signed-in session, so the share screen opens
                        // directly.
                        Intent shareIntent = new Intent(activity, ShareConnectionActivity.class);
                        shareIntent.putExtra("INTENT_EXTRA_BSSID", activity.selectedBssid);
                        shareIntent.putExtra("INTENT_EXTRA_PASSWORD", activity.selectedPassword);
                        shareIntent.putExtra("INTENT_EXTRA_SSID",
                                AccessPoint.normalizeSsid(activity.wifiManager.getConnectionInfo().getSSID()));
                        activity.startActivity(shareIntent);
                    } else {
                        // Without a uid the social connect screen opens instead, carrying the same
                        // three extras.
                        Intent loginIntent = new Intent(activity, SocialConnectActivity.class);
                        loginIntent.putExtra("INTENT_EXTRA_BSSID", activity.selectedBssid);
                        loginIntent.putExtra("INTENT_EXTRA_PASSWORD", activity.selectedPassword);
                        loginIntent.putExtra("INTENT_EXTRA_SSID",
                                AccessPoint.normalizeSsid(activity.wifiManager.getConnectionInfo().getSSID()));
                        activity.startActivity(loginIntent);
                    }
                }
            }
        }

    }

}
