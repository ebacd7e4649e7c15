/*
 * Turns on the device's WiFi hotspot with the SSID and password typed into the activity, then
 * reads the wlan0 interface's MAC address for use as the BSSID. doInBackground returns 0 on
 * success, 2 when wlan0 could not be obtained and 4 for other failures. onPostExecute moves on
 * only when the code is 0, the hotspot reports enabled and a BSSID was read. It then saves the
 * SSID and password to preferences, opens the share screen if a session uid exists or the social
 * connect screen otherwise, passes the network details, and finishes the activity. The progress
 * dialog belongs to this task, not the activity.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.calteren.data.SessionManager;
import com.calteren.util.WimaxHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

final class StartTetheringTask extends AsyncTask {
    ProgressDialog progressDialog = null;
    /**
     * Stays null unless the MAC address is read; onPostExecute needs it non-null to continue.
     */
    String bssid = null;
    final ShareMobileWifiActivity activity;

    StartTetheringTask(ShareMobileWifiActivity shareMobileWifiActivity) {
        super();
        this.activity = shareMobileWifiActivity;
    }

    private Integer startTethering() {
        InetAddress addr;
        NetworkInterface wifiIf = null;
        try {
            String ssid = activity.ssidField.getText().toString();
            activity.getSystemService(Context.WIFI_SERVICE);
            final WifiConfiguration wifiConfig = new WifiConfiguration();

            wifiConfig.SSID = ssid;
            wifiConfig.hiddenSSID = false;
            wifiConfig.status = WifiConfiguration.Status.DISABLED;
            wifiConfig.priority = 40;

            // WPA_PSK key management with both the RSN and WPA protocols admits WPA2 and WPA
            // clients, using CCMP or TKIP as the pairwise cipher.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

            wifiConfig.preSharedKey = activity.passwordField.getText().toString();

            // A hotspot that is already on is switched off first, so it restarts with the new
            // configuration.
            if (activity.wifiApManager.isWifiApEnabled()) {
                activity.wifiApManager.setWifiApEnabled(null, false);
            }

            // At most one vendor WiMAX helper is enabled: the Samsung check runs first, and the
            // HTC check runs only when Samsung WiMAX is unavailable or already on.
            if (WimaxHelper.isSamsungWimaxAvailable(activity) && !WimaxHelper.isSamsungWimaxEnabled(activity)) {
                WimaxHelper.enableSamsungWimax(activity);
            } else if (WimaxHelper.isHtcWimaxAvailable(activity) && !WimaxHelper.isHtcWimaxEnabled(activity)) {
                WimaxHelper.enableHtcWimax(activity);
            }
            ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkPreference(ConnectivityManager.TYPE_WIMAX);

            activity.wifiApManager.setWifiApConfiguration(wifiConfig);
            activity.wifiApManager.setWifiApEnabled(wifiConfig, true);
            try {
                // A fixed five second wait gives the hotspot time to come up before the interface
                // is read; an interruption only prints the trace, and the method continues.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            EasyTracker.getTracker().sendException("Problems starting Wifi tethering: " + e.getLocalizedMessage(), e);
            Log.w("ShareMobileWifiActivity", "Problems starting Wifi tethering: " + e.getLocalizedMessage());
            return 4;
        }
        try {
            try {
                // Use the MAC address of the wlan0 interface as the BSSID
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // getHardwareAddress needs API level 9; on older versions wifiIf stays null
                    // and the method returns 2.
                    wifiIf = NetworkInterface.getByName("wlan0");
                    byte[] mac = wifiIf.getHardwareAddress();
                    StringBuilder buf = new StringBuilder(18);
                    // Each byte is printed as two lowercase hex digits joined by colons, so bytes
                    // 0x0A and 0xFF give 0a:ff; a six byte address gives 17 characters, within the
                    // builder's initial 18.
                    for (byte aMac : mac) {
                        if (buf.length() > 0) buf.append(':');
                        buf.append(String.format("%02x", aMac));
                    }
                    bssid = buf.toString();
                }
            } catch (Exception e) {
                // Any failure while reading the address lands here; the names of the available
                // interfaces are gathered for the analytics report, or "None Available" when there
                // are none.
                StringBuffer interfaceBuffer = new StringBuffer();
                Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
                if (null != nets && nets.hasMoreElements()) {
                    interfaceBuffer.append("\n")
                            .append("Available NetworkInterfaces:")
                            .append("\n");
                    for (NetworkInterface netint : Collections.list(nets))
                        interfaceBuffer.append("NetInterface:" + netint.getName() + "\n");
                }
                String interfaceNames = interfaceBuffer.toString();
                if (interfaceNames == null || interfaceNames.equals(""))
                    interfaceNames = "None Available";
                EasyTracker.getTracker().sendException("Problems acquiring NetworkInterfaces: " + e.getLocalizedMessage() + interfaceNames, e);
                Log.w("ShareMobileWifiActivity", "Problems acquiring NetworkInterfaces: " + e.getLocalizedMessage());
            }
            // wifiIf is still null when wlan0 does not exist or the SDK check skipped the lookup;
            // this is the only path that returns 2.
            if (wifiIf == null) {
                Log.w("ShareMobileWifiActivity", "no interfaces found");
                return 2;
            }
            addr = null;
            // The loop ends holding the last listed address; an interface with no addresses gives
            // 4.
            Enumeration<InetAddress> en = wifiIf.getInetAddresses();
            if (en != null) {
                while (en.hasMoreElements()) {
                    addr = en.nextElement();
                }
            }
            if (addr == null) {
                return 4;
            }
        } catch (Exception e) {
            EasyTracker.getTracker().sendException("Problems starting Wifi tethering: " + e.getLocalizedMessage(), e);
            Log.w("ShareMobileWifiActivity", "Problems starting Wifi tethering: " + e.getLocalizedMessage());
            return 4;
        }
        return 0;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return startTethering();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer errorCode = (Integer) result;
        super.onPostExecute(errorCode);

        // All three conditions must hold; a success code with the hotspot off or no BSSID still
        // shows the failure toast.
        if (errorCode == 0 && activity.wifiApManager.isWifiApEnabled() && bssid != null) {
            activity.prefs.edit().putString("PREFS_KEY_TETHER_NAME", activity.ssidField.getText().toString()).
                    putString("PREFS_KEY_TETHER_PASSWORD", activity.passwordField.getText().toString()).commit();

            // With a stored uid the share screen opens directly; otherwise the social connect
            // screen opens first, with the same extras.
            if (SessionManager.getInstance(activity).getUid() != null) {
                Intent intent = new Intent(activity, ShareConnectionActivity.class);
                intent.putExtra("INTENT_EXTRA_BSSID", bssid);
                intent.putExtra("INTENT_EXTRA_PASSWORD", activity.passwordField.getText().toString());
                intent.putExtra("INTENT_EXTRA_SSID", activity.ssidField.getText().toString());
                intent.putExtra("INTENT_EXTRA_ISMOBILE", true);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, SocialConnectActivity.class);
                intent.putExtra("INTENT_EXTRA_BSSID", bssid);
                intent.putExtra("INTENT_EXTRA_PASSWORD", activity.passwordField.getText().toString());
                intent.putExtra("INTENT_EXTRA_SSID", activity.ssidField.getText().toString());
                intent.putExtra("INTENT_EXTRA_ISMOBILE", true);
                activity.startActivity(intent);
            }
            activity.finish();
        } else {
            Toast.makeText(activity, "Unable to start your WIFI...", Toast.LENGTH_LONG).show();
        }
        // Cancelled after the branch, so the dialog closes on both outcomes.
        progressDialog.cancel();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = ProgressDialog.show(activity, "Starting WIFI sharing", "Please wait while we turn on your WIFI sharing...");
    }
}
