/*
 * Links a Facebook account to the user's record on the app server. onPreExecute shows a progress
 * dialog and builds parallel key and value lists, with the existing social credentials first and
 * then the Facebook id and token. doInBackground sends these lists together with the stored uid
 * and the device id. On success, onPostExecute stores the returned uid, name and picture plus the
 * Facebook id and name, and in both outcomes it refreshes the activity's connection status.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;
import com.calteren.util.NavMenus;

import java.util.ArrayList;

import org.json.JSONException;

final class FacebookConnectTask extends AsyncTask {
    /**
     * keys and values are parallel lists: entry i of one pairs with entry i of the other, so any
     * addition must go into both in the same order.
     */
    ArrayList<String> keys;
    String facebookId;
    String facebookName;
    String facebookToken;
    String imageUrl;
    String userId;
    String userName;
    final SocialConnectActivity activity;
    ArrayList<String> values;

    public FacebookConnectTask(SocialConnectActivity socialConnectActivity, String id, String name, String token) {
        super();
        this.activity = socialConnectActivity;
        this.facebookId = id;
        this.facebookName = name;
        this.facebookToken = token;
    }

    private Integer updateConnection() {
        ApiHandler api = ApiHandler.getInstance(activity.getApplicationContext());
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        ApiResponse response = api.getUser(
                activity.socialStore.getUid(),
                keys,
                values,
                manager.getDeviceId()
        );
        try {
            // All three fields must be present; a missing one (JSONException) makes the result 1
            // even when the server reported success.
            userId = response.json.getString("user-id");
            userName = response.json.getString("name");
            imageUrl = response.json.getString("image");
        } catch (JSONException e) {
            Log.e("SocialConnectActivity", "error fetching userid", e);
            return 1;
        }
        // Otherwise the server's own code is passed on, and onPostExecute treats only 0 as
        // success.
        return response.code;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return updateConnection();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer errorCode = (Integer) result;
        super.onPostExecute(errorCode);
        activity.progressDialog.cancel();
        if (errorCode == 0) {
            activity.socialStore.setUid(userId);
            activity.socialStore.setUsername(userName);
            activity.socialStore.setProfilePic(imageUrl);
            activity.socialStore.putPref("PREFS_KEY_FACEBOOK_UID", facebookId);
            activity.socialStore.putPref("PREFS_KEY_FACEBOOK_NAME", facebookName);
            Toast.makeText(activity, "Connection successful!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Connection failed!", Toast.LENGTH_LONG).show();
        }
        activity.refreshConnectionStatus();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        activity.progressDialog = ProgressDialog.show(activity, "Updating connection...", "Please wait while we update your connections");
        // The lists are built here on the UI thread, before doInBackground reads them.
        keys = new ArrayList<String>();
        values = new ArrayList<String>();
        NavMenus.addSocialCredentials(activity.socialStore, keys, values);
        keys.add("facebook-id");
        values.add(facebookId);
        keys.add("facebook-token");
        values.add(facebookToken);
    }
}
