package com.calteren;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.calteren.data.SessionManager;
import com.calteren.util.ApiKeys;
import com.calteren.util.NavMenus;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

/**
 * LinkedIn sign-in: the authorization page loads in the web view, and LinkedInWebViewClient hands
 * the redirect to the callback on to LinkedInAuthTask and LinkedInConnectTask, which finish it.
 */
public class LinkedInLoginActivity extends BaseActivity {

	OAuthService linkedInService;
	SessionManager sessionManager;
	WebView webView;
	ProgressDialog progressDialog = null;

	/**
	 * The LinkedIn OAuth service; its callback is an address LinkedInWebViewClient catches.
	 */
	static OAuthService createService() {
		// The scope values are separated by spaces in one string. The callback must stay the
		// address LinkedInWebViewClient watches for.
		return new ServiceBuilder().provider(LinkedInApi.class)
				.apiKey(ApiKeys.linkedInApiKey)
				.apiSecret(ApiKeys.linkedInApiSecret)
				.scope("r_fullprofile r_network rw_nus")
				.callback("http://localhost/linkedin")
				.build();
	}

	/**
	 * The access token and secret this sign-in stored, for posting.
	 */
	static Token storedToken(Context context) {
		SessionManager session = SessionManager.getInstance(context);
		// Both prefs must have been written by a completed sign-in; otherwise the token is built
		// from whatever getPref returns for them.
		return new Token(session.getPref("PREFS_KEY_LINKEDIN_TOKEN"),
				session.getPref("PREFS_KEY_LINKEDIN_SECRET"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sessionManager = SessionManager.getInstance(this);
		setContentView(R.layout.activity_linkedin_login);
		NavMenus.tileBackground(findViewById(R.id.action_bar));
		((TextView) findViewById(R.id.title)).setTypeface(
				Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf"));

		webView = (WebView) findViewById(R.id.webview);
		// The client is set before the start task runs, so the redirect is caught from the first
		// page load on.
		webView.setWebViewClient(new LinkedInWebViewClient(this));

		// Created before LinkedInStartTask, which is handed this activity and its service.
		linkedInService = createService();
		new LinkedInStartTask(this, (byte) 0).execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
}
