/*
 * Links a Twitter account to the user's record on the app server and runs from the Twitter login
 * screen. onPreExecute shows a progress dialog on that screen and builds parallel key and value
 * lists: the existing social credentials first, then the Twitter id, token and token secret.
 * doInBackground sends these with the stored uid and the device id. On success, onPostExecute
 * stores the returned account fields and the Twitter credentials; it shows a toast and closes the
 * login screen whatever the outcome, as onCancelled also does.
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

final class TwitterConnectTask extends AsyncTask {
    ArrayList<String> keys;
    ArrayList<String> values;
    String twitterId;
    String twitterName;
    String twitterSecret;
    String twitterToken;
    String userId;
    String imageUrl;

    String userName;

    final TwitterLoginActivity activity;

    public TwitterConnectTask(TwitterLoginActivity loginActivity, String id, String name, String token, String secret) {
        super();
        this.activity = loginActivity;
        this.twitterId = id;
        this.twitterName = name;
        this.twitterToken = token;
        this.twitterSecret = secret;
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
        // The fields are parsed only when the server code is 0; any other code is returned as it
        // is and leaves userId, userName and imageUrl null.
        if (response.code == 0) {
            try {
                userId = response.json.getString("user-id");
                userName = response.json.getString("name");
                imageUrl = response.json.getString("image");
            } catch (JSONException e) {
                Log.e("TwitterLoginActivity", "error fetching userid", e);
                // A missing field turns a server success into error 1, so nothing is stored.
                return 1;
            }
        }
        return response.code;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return updateConnection();
    }

    /**
     * A cancelled task never reaches onPostExecute, so this override closes the dialog and the
     * login screen to avoid leaving either open.
     */
    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        activity.finish();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer errorCode = (Integer) result;
        super.onPostExecute(errorCode);
        activity.progressDialog.cancel();
        // Only 0 counts as success; the four Twitter values go under separate preference keys,
        // alongside the returned uid, name and picture.
        if (errorCode == 0) {
            activity.socialStore.setUid(userId);
            activity.socialStore.setUsername(userName);
            activity.socialStore.setProfilePic(imageUrl);
            activity.socialStore.putPref("PREFS_KEY_TWITTER_ID", twitterId);
            activity.socialStore.putPref("PREFS_KEY_TWITTER_NAME", twitterName);
            activity.socialStore.putPref("PREFS_KEY_TWITTER_TOKEN", twitterToken);
            activity.socialStore.putPref("PREFS_KEY_TWITTER_SECRET", twitterSecret);
            Toast.makeText(activity, "Connection successful!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Connection failed!", Toast.LENGTH_LONG).show();
        }
        // The login screen is finished on both outcomes, after the toast has been shown.
        activity.finish();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        activity.progressDialog = ProgressDialog.show(activity, "Updating connection...", "Please wait while we update your connections");
        keys = new ArrayList<String>();
        values = new ArrayList<String>();
        NavMenus.addSocialCredentials(activity.socialStore, keys, values);
        keys.add("twitter-id");
        values.add(twitterId);
        keys.add("twitter-token");
        values.add(twitterToken);
        keys.add("twitter-token-secret");
        values.add(twitterSecret);
    }
}
