/*
 * Disconnects one social network from the user's account on the app server and then updates the
 * local login state. onPreExecute runs on the UI thread, picks a display name for the provider
 * index and shows a progress dialog stored on the activity. doInBackground calls the API.
 * onPostExecute closes that dialog, clears the provider's local login on success and refreshes the
 * activity's status display. In every switch here, index 0 is Facebook, 1 is Twitter and 2 is
 * LinkedIn.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;

import org.json.JSONException;

final class DisconnectTask extends AsyncTask {
    final SocialConnectActivity activity;
    /**
     * Filled in by onPreExecute; an index outside 0 to 2 leaves it unset, so the success toast
     * then shows no provider name.
     */
    String providerName = "";
    int provider;

    public DisconnectTask(SocialConnectActivity socialConnectActivity, int provider) {
        this.activity = socialConnectActivity;
        this.provider = provider;
    }

    private Integer disconnect() {
        ApiHandler api = ApiHandler.getInstance(activity.getApplicationContext());
        String socialValue = "";
        switch (provider) {
            case 0:
                socialValue = "facebook";
                break;
            case 1:
                socialValue = "twitter";
                break;
            case 2:
                socialValue = "linkedin";
                break;
        }
        ApiResponse response = api.disconnectNetwork(activity.socialStore.getUid(), socialValue);
        try {
            // Success depends only on the status field being "ok"; any other value, or a missing
            // field (JSONException), gives error code 1.
            if (response.json.getString("status").equals("ok")) {
                return 0;
            } else {
                return 1;
            }
        } catch (JSONException e) {
            Log.e("SocialConnectActivity", "error fetching userid", e);
            return 1;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return disconnect();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer errorCode = (Integer) result;
        super.onPostExecute(errorCode);
        activity.progressDialog.cancel();
        // Local state changes only on success: the provider's login is cleared, and when none of
        // the three is still logged in, the whole session is logged out.
        if (errorCode == 0) {
            switch (provider) {
                case 0:
                    activity.socialStore.logoutFacebook();
                    break;
                case 1:
                    activity.socialStore.logoutTwitter();
                    break;
                case 2:
                    activity.socialStore.logoutLinkedIn();
                    break;
            }
            if (!activity.socialStore.isFacebookLoggedIn() && !activity.socialStore.isTwitterLoggedIn() && !activity.socialStore.isLinkedInLoggedIn()) {
                activity.socialStore.logout();
            }
            Toast.makeText(
                    activity,
                    "Disconnected from " + providerName,
                    Toast.LENGTH_LONG
            ).show();
        } else {
            Toast.makeText(
                    activity,
                    "Disconnect failed, please check your internet connection.",
                    Toast.LENGTH_LONG
            ).show();
        }
        // Runs on success and on failure alike, so the screen shows the stored login state either
        // way.
        activity.refreshConnectionStatus();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        switch (provider) {
            case 0:
                providerName = "Facebook";
                break;
            case 1:
                providerName = "Twitter";
                break;
            case 2:
                providerName = "LinkedIn";
                break;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        activity.progressDialog = ProgressDialog.show(activity, "Disconnecting connection...", "Please wait while we disconnect you from " + providerName);
    }
}
