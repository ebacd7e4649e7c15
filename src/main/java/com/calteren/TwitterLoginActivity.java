package com.calteren;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.calteren.data.SessionManager;
import com.calteren.util.ApiKeys;
import com.calteren.util.ObjectFileReader;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterLoginActivity extends BaseActivity {
	
	Twitter 		twitter;
	SessionManager 	socialStore;
	RequestToken 	requestToken;
		
	Uri 			callbackUri = null;
	
	ProgressDialog 	progressDialog = null;
	TwitterConnectTask connectTask = null;

	/**
	 * A Twitter client with the access token and secret this sign-in stored, for posting.
	 */
	static Twitter signedInTwitter(Context context) {
		SessionManager session = SessionManager.getInstance(context);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(ApiKeys.twitterConsumerKey, ApiKeys.twitterConsumerSecret);
		twitter.setOAuthAccessToken(new AccessToken(session.getPref("PREFS_KEY_TWITTER_TOKEN"),
				session.getPref("PREFS_KEY_TWITTER_SECRET")));
		return twitter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initialize shared prefs and twitter client
		socialStore = SessionManager.getInstance(this);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(ApiKeys.twitterConsumerKey, ApiKeys.twitterConsumerSecret);
	}
	
	@Override
	protected void onStart() {		
		// check if activity was launched from redirect to retrieve account info
		super.onStart();
		callbackUri = getIntent().getData();
		// Only a data URI with this prefix counts as the OAuth redirect. Any other intent,
		// including one without data, starts authorization again on every start.
		if (callbackUri != null && callbackUri.toString().startsWith("calteren://twitter")) {
			// if so, launch new task to retrieve account info
			String verifier = callbackUri.getQueryParameter("oauth_verifier");
			// retrieve request token object from temp file
			requestToken = (RequestToken)ObjectFileReader.loadObject(this, "requestToken.txt");
			// The request token is read from requestToken.txt rather than the field, because the
			// redirect may arrive in an instance that never obtained it.
			new TwitterVerifyTask(this).execute(new String[] {verifier});
		} else {
			// if not, launch oauth process first
			new TwitterAuthTask(this).execute();	
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancel the progress dialog so it does not outlive the stopped activity.
		if(progressDialog != null) progressDialog.cancel();
	}
	
}
