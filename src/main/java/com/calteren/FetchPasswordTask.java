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
    String password;
    final ConnectHotspotActivity activity;
    
    private Integer fetchPassword(String... as)
    {
        int i;
        String s = as[0];
        ApiHandler apihandler = ApiHandler.getInstance(activity.getApplicationContext());
        String s1 = SessionManager.getInstance(activity).getUid();
        ApiResponse apiresponse = apihandler.getNetworkPassword(activity.hotspot.id, s1, activity.requestToken, s);
        if(apiresponse.code == 0) {
            try
            {
                password = apiresponse.json.getString("p");
                i = 0;
            }
            catch(JSONException jsonexception) {
                Log.e("ConnectCalterenActivity", "error parsing password response", jsonexception);
                i = 1;
            }
            catch(Exception exception) {
                Log.e("ConnectCalterenActivity", "error decrypting password", exception);
                i = 1;
            }
        } else {
            i = 1;
        }
        return Integer.valueOf(i);
    }
    
    protected final Object doInBackground(Object aobj[])
    {
        return fetchPassword((String[])aobj);
    }
    
    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        super.onPostExecute(integer);
        
        activity.progressDialog.cancel();
        if(integer.intValue() != 0) {
            Toast.makeText(activity, "Error fetching password!", Toast.LENGTH_LONG).show();
            return;
        }
        WifiConfiguration wificonfiguration1 = new WifiConfiguration();
        wificonfiguration1.SSID = AccessPoint.convertToQuotedString(activity.hotspot.ssid);
            
        if(activity.hotspot.securityType == 1) {
            wificonfiguration1.hiddenSSID = true;
            wificonfiguration1.status = 1;
            wificonfiguration1.priority = 40;
            wificonfiguration1.allowedKeyManagement.set(0);
            wificonfiguration1.allowedProtocols.set(1);
            wificonfiguration1.allowedProtocols.set(0);
            wificonfiguration1.allowedAuthAlgorithms.set(0);
            wificonfiguration1.allowedAuthAlgorithms.set(1);
            wificonfiguration1.allowedPairwiseCiphers.set(2);
            wificonfiguration1.allowedPairwiseCiphers.set(1);
            wificonfiguration1.allowedGroupCiphers.set(0);
            wificonfiguration1.allowedGroupCiphers.set(1);
            if(password.length() != 0) {
                int i = password.length();
                // hex WEP keys of a valid length are used as is, anything else as a quoted ASCII key
                if((i == 10 || i == 26 || i == 58) && password.matches("[0-9A-Fa-f]*")) {
                    wificonfiguration1.wepKeys[0] = password;
                } else {
                    wificonfiguration1.wepKeys[0] = (new StringBuilder("\"")).append(password).append("\"").toString();
                }
            }
            wificonfiguration1.wepTxKeyIndex = 0;
        }
        else if(activity.hotspot.securityType == 2) {
            wificonfiguration1.allowedKeyManagement.set(1);
            if(password.matches("[0-9A-Fa-f]{64}"))
                wificonfiguration1.preSharedKey = password;
            else
                wificonfiguration1.preSharedKey = (new StringBuilder("\"")).append(password).append("\"").toString();
        }
        int k = activity.wifiManager.addNetwork(wificonfiguration1);
        activity.wifiManager.saveConfiguration();
        activity.connecting = true;
        activity.wifiManager.disconnect();
        if(activity.wifiManager.enableNetwork(k, true)) {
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
        if(activity.progressDialog != null)
            activity.progressDialog.cancel();
        activity.progressDialog = ProgressDialog.show(activity, "Fetching Hotspot password...", "Please wait while we get the password");
    }
    
    FetchPasswordTask(ConnectHotspotActivity connecthotspotactivity)
    {
        super();
        password = null;
        activity = connecthotspotactivity;
    }
}
