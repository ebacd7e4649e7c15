/*
 * First step of the Twitter OAuth login for TwitterLoginActivity. While a progress dialog is
 * shown, the worker thread asks the activity's shared twitter client for a request token with the
 * app's callback URL. On success the token is stored on the activity, serialized to a private
 * file, and its authentication URL is opened in a browser. On failure a toast is shown and the
 * activity finishes. A status of 0 means success and 1 a Twitter error.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

final class TwitterAuthTask extends
		AsyncTask<String, Void, Integer> {

	final TwitterLoginActivity activity;
	/**
	 * Set on the worker thread and copied to the activity in onPostExecute only when the status is
	 * 0.
	 */
	RequestToken requestToken;

	TwitterAuthTask(
			TwitterLoginActivity activity) {
		super();
		this.activity = activity;
	}

	private Integer fetchRequestToken(String[] params) {
		try {
			requestToken = activity.twitter.getOAuthRequestToken("calteren://twitter");
		} catch (TwitterException e) {
			Log.e("TwitterLoginActivity", "Twitter connect failed!", e);
			return 1;
		}
		return 0;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return fetchRequestToken(params);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (activity.progressDialog != null)
			activity.progressDialog.cancel();
	}

	@Override
	protected final void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(activity.progressDialog!=null)
			activity.progressDialog.cancel();
		if (result == 0) {
			activity.requestToken = requestToken;

			FileOutputStream fileOutputStream = null;
			ObjectOutputStream objectOutputStream = null;
			
			// Persist the request token so the login can be completed after the browser callback
			try {
				fileOutputStream = activity.openFileOutput("requestToken.txt", Context.MODE_PRIVATE);
				objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(activity.requestToken);
				objectOutputStream.flush();
	            // flush pushes the object stream's buffer into the file, and sync then forces it
	            // to disk before the browser takes over, so a restarted process can still read the
	            // token.
	            fileOutputStream.getFD().sync();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					if(objectOutputStream != null)
						objectOutputStream.close();
				} catch (IOException e){}
			}
				
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.requestToken.getAuthenticationURL()));
			// NO_HISTORY and EXCLUDE_FROM_RECENTS keep the browser activity off the back stack and
			// out of the recents list.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "Connection failed!", Toast.LENGTH_LONG)
					.show();
			activity.finish();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity,
				"Starting Twitter login",
				"Please wait while we login to Twitter");
	}
}
