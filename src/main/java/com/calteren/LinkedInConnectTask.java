/*
 * Links an external social account to the user and records the outcome in the session.
 * onPreExecute opens a progress dialog and builds parallel key and value lists from the session's
 * existing social credentials, then appends the linkedin id and token entries. The background step
 * sends these lists with the uid and device id to the server's user call and reads back the user
 * id, name and image. onPostExecute saves those values and the linkedin preferences on success,
 * toasts the outcome, and finishes the activity either way. A cancelled task also closes the
 * dialog and finishes.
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

final class LinkedInConnectTask extends AsyncTask {

    final LinkedInLoginActivity activity;
    String linkedInId;
    String linkedInName;
    String linkedInToken;

    /**
     * These are parallel lists, where keys.get(i) pairs with values.get(i). They are built in
     * onPreExecute on the UI thread, before connect reads them in the background.
     */
    ArrayList<String> keys;
    ArrayList<String> values;

    /**
     * These fields are set by connect from the response and used only when the status is 0.
     */
    String userId;
    String userName;
    String imageUrl;

    public LinkedInConnectTask(LinkedInLoginActivity activity, String lkid, String lkname, String lktoken) {
        this.activity = activity;
        this.linkedInId = lkid;
        this.linkedInName = lkname;
        this.linkedInToken = lktoken;

        Log.d("LinkedInLoginActivity", "lkname:" + lkname + "lid:" + lkid);
    }

    private Integer connect() {
        Integer status;
        ApiHandler apiHandler = ApiHandler.getInstance(activity.getApplicationContext());

        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();

        ApiResponse response = apiHandler.getUser(activity.sessionManager.getUid(), this.keys, this.values, deviceId);
        status = response.code;

        // Only a zero response code is parsed. If any of the three fields is missing, a
        // JSONException turns the result into status 1 even though the server returned 0.
        if (status == 0) {
            // Fetch user id from response
            try {
                userId = response.json.getString("user-id");
                userName = response.json.getString("name");
                imageUrl = response.json.getString("image");
            } catch (JSONException e) {
                status = 1;
                Log.e("LinkedInLoginActivity", "error fetching userid", e);
            }
        }

        return status;
    }

    @Override
    protected final  Object doInBackground(Object[] params) {
        return this.connect();
    }

    @Override
    protected final  void onCancelled() {
        // Closing the dialog here matters because onPostExecute, which normally closes it, does
        // not run for a cancelled task.
        super.onCancelled();
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        activity.finish();
    }

    @Override
    protected final  void onPostExecute(Object result) {
        int status = (Integer)result;
        super.onPostExecute(status);
        activity.progressDialog.cancel();
        if (status == 0) {
            // Store user id
            activity.sessionManager.setUid(this.userId);
            activity.sessionManager.setUsername(this.userName);
            activity.sessionManager.setProfilePic(imageUrl);

            activity.sessionManager.putPref("PREFS_KEY_LINKEDIN_TOKEN", this.linkedInToken);
            activity.sessionManager.putPref("PREFS_KEY_LINKEDIN_SECRET", this.linkedInToken);
            activity.sessionManager.putPref("PREFS_KEY_LINKEDIN_NAME", this.linkedInName);
            activity.sessionManager.putPref("PREFS_KEY_LINKEDIN_ID", this.linkedInId);

            Toast.makeText(activity, "Connection successful!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Connection failed!", Toast.LENGTH_LONG).show();
        }

        // The activity finishes in both outcomes, so the user leaves this screen whether or not
        // the link succeeded.
        activity.finish();
    }

    @Override
    protected final  void onPreExecute() {
        super.onPreExecute();
        // Show progress indicator
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        // Any earlier dialog is cancelled first, so two dialogs are not stacked.
        activity.progressDialog = ProgressDialog.show(activity, "Updating connection...", "Please wait while we update your connections");

        this.keys = new ArrayList<String>();
        this.values = new ArrayList<String>();

        // Existing credentials from the session are added first, and the linkedin entries are
        // appended after them.
        NavMenus.addSocialCredentials(this.activity.sessionManager, this.keys,  this.values);

        keys.add("linkedin-id");
        values.add(this.linkedInId);
        keys.add("linkedin-token");
        values.add(this.linkedInToken);
        keys.add("linkedin-token-secret");
        values.add(this.linkedInToken);
    }
}
