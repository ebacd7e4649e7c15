/*
 * Fetches a hotspot's password from the API off the main thread, then on the main thread adds it
 * to Wi-Fi as a new network and switches to it. onPreExecute shows a progress dialog kept in the
 * activity's progressDialog field. fetchPassword stores the password in this task's field and
 * returns a status, and onPostExecute reads both to build a WifiConfiguration from the activity's
 * hotspot. The task reads and writes the activity's hotspot, wifiManager, progressDialog and
 * connecting fields directly.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calteren.data.AccessPoint;
import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;

import org.json.JSONException;

final class FetchPasswordTask extends AsyncTask
{
    /**
     * Written by fetchPassword on the worker thread and read only afterwards in onPostExecute;
     * stays null when the fetch fails.
     */
    String password;
    final ConnectHotspotActivity activity;
    
    /**
     * Returns 0 when the API answers with code 0 and its JSON holds a string under "p", else 1;
     * params[0] is the network id sent with the request.
     */
    private Integer fetchPassword(String... params)
    {
        int status;
        String networkId = params[0];
        ApiHandler apiHandler = ApiHandler.getInstance(activity.getApplicationContext());
        String uid = SessionManager.getInstance(activity).getUid();
        ApiResponse response = apiHandler.getNetworkPassword(activity.hotspot.id, uid, activity.requestToken, networkId);
        if(response.code == 0) {
            try
            {
                password = response.json.getString("p");
                status = 0;
            }
            catch(JSONException e) {
                Log.e("ConnectCalterenActivity", "error parsing password response", e);
                status = 1;
            }
            catch(Exception exception) {
                Log.e("ConnectCalterenActivity", "error decrypting password", exception);
                status = 1;
            }
        } else {
            status = 1;
        }
        return Integer.valueOf(status);
    }
    
    protected final Object doInBackground(Object params[])
    {
        // Must be started with String arguments, as execute(networkId), so the array cast holds.
        return fetchPassword((String[])params);
    }
    
    protected final void onPostExecute(Object result)
    {
        Integer status = (Integer)result;
        super.onPostExecute(status);
        
        activity.progressDialog.cancel();
        // On failure nothing is added to the Wi-Fi settings.
        if(status.intValue() != 0) {
            Toast.makeText(activity, "Error fetching password!", Toast.LENGTH_LONG).show();
            return;
        }
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = AccessPoint.convertToQuotedString(activity.hotspot.ssid);
            
        // Type 1 gets an open-or-shared-key setup with both WEP group ciphers and the key in slot
        // 0.
        if(activity.hotspot.securityType == 1) {
            wifiConfig.hiddenSSID = true;
            wifiConfig.status = WifiConfiguration.Status.DISABLED;
            wifiConfig.priority = 40;
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            // An empty password leaves wepKeys unset; for example a 26-digit hex key is stored
            // bare, while abc12 becomes "abc12" with quotes.
            if(password.length() != 0) {
                int keyLength = password.length();
                // hex WEP keys of a valid length are used as is, anything else as a quoted ASCII key
                if((keyLength == 10 || keyLength == 26 || keyLength == 58) && password.matches("[0-9A-Fa-f]*")) {
                    wifiConfig.wepKeys[0] = password;
                } else {
                    wifiConfig.wepKeys[0] = (new StringBuilder("\"")).append(password).append("\"").toString();
                }
            }
            wifiConfig.wepTxKeyIndex = 0;
        }
        else if(activity.hotspot.securityType == 2) {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if(password.matches("[0-9A-Fa-f]{64}"))
                wifiConfig.preSharedKey = password;
            else
                wifiConfig.preSharedKey = (new StringBuilder("\"")).append(password).append("\"").toString();
        }
        // addNetwork returns the new network's id, or -1 on failure.
        int netId = activity.wifiManager.addNetwork(wifiConfig);
        activity.wifiManager.saveConfiguration();
        // Set before disconnect so the flag is already true when the switch to the new network
        // begins.
        activity.connecting = true;
        activity.wifiManager.disconnect();
        // Passing true disables every other configured network so the device joins this one.
        if(activity.wifiManager.enableNetwork(netId, true)) {
            activity.progressDialog = ProgressDialog.show(activity, "Connecting to Hotspot...", "Please wait while we connect to the Hotspot");
            activity.wifiManager.reconnect();
        } else {
            // Back to the network left by the disconnect above; no connection is pending.
            activity.connecting = false;
            activity.wifiManager.reconnect();
            Toast.makeText(activity, "Error connecting to Hotspot", Toast.LENGTH_LONG).show();
        }
    }
    
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Cancels any earlier dialog so only the newest one is held in progressDialog and later
        // cancelled by onPostExecute.
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        activity.progressDialog = ProgressDialog.show(activity, "Fetching Hotspot password...", "Please wait while we get the password");
    }
    
    FetchPasswordTask(ConnectHotspotActivity activity)
    {
        super();
        password = null;
        this.activity = activity;
    }
}
