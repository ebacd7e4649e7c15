/*
 * Drives the social-connect screen under Robolectric against the stub server from TestSupport. It
 * checks that connecting Facebook, Twitter or LinkedIn stores the account in SessionManager and
 * links its id to a server user, and that disconnecting unlinks it. Each test sets a
 * calteren.*.account system property before tapping a row, and that property decides the account
 * the sign-in returns. Sign-ins finish in background tasks, so assertions come after
 * TestSupport.waitFor. Twitter and LinkedIn callbacks are built by fetching the authorization page
 * without following redirects and handing its Location back to the app.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calteren.data.SessionManager;
import com.calteren.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SocialConnectTest {

	/**
	 * One server for every test, because TestSupport starts it only on the first setUp.
	 */
	StubServer server;
	SessionManager session;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.setUp();
		// Fetched after TestSupport.setUp has cleared SessionManager's static instance, so each
		// test gets a fresh session and not the previous test's sign-in.
		session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The login-mode extra gives the screen without Share, whose Cancel reads Done. setup() runs
	 * it through create, start and resume, so its rows are ready to tap.
	 */
	static ActivityController<SocialConnectActivity> loginScreen() {
		return Robolectric.buildActivity(SocialConnectActivity.class,
				new Intent().putExtra("INTENT_EXTRA_LOGINMODE", true)).setup();
	}

	/** The server's user with this uid. */
	StubServer.User user(String uid) {
		// findFirst().get() throws when no server user has this uid, so a sign-in that left no
		// user fails the test here.
		return server.getUsers().stream().filter(u -> u.id.equals(uid)).findFirst().get();
	}

	/** What a browser gets from the page: the address it is redirected to. */
	static String redirect(String page) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		// Without this, HttpURLConnection follows the 302 itself and the Location header, which is
		// the callback the app needs, would be lost. A page that answers with anything but 302
		// fails the assertion below.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}

	/** Taps the Twitter row and signs in through TwitterLoginActivity. */
	static void connectTwitter(SocialConnectActivity social) throws Exception {
		social.twitterConnectView.performClick();
		// getNextStartedActivity removes the intent from the queue, so the next call sees only
		// activities started later.
		Intent login = shadowOf(social).getNextStartedActivity();
		TwitterLoginActivity auth = Robolectric.buildActivity(TwitterLoginActivity.class, login).setup().get();
		// peek leaves the browser intent queued, so the get on the next line still returns it.
		TestSupport.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
		Intent browser = shadowOf(auth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// the browser hands the callback back to the app, which starts the screen for it
		TwitterLoginActivity callback = Robolectric.buildActivity(TwitterLoginActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(redirect(browser.getDataString())))).setup().get();
		// The callback screen finishing marks the end of the sign-in, so callers can check the
		// toast and the session straight after.
		TestSupport.waitFor(callback::isFinishing);
	}

	@Test
	public void facebookConnectStoresTheUserAndShowsTheName() throws Exception {
		// The value is id:screen name:display name. Traced through the asserts: fb100 becomes the
		// stored Facebook uid, ann the row's status text, and Ann Able the session username.
		System.setProperty("calteren.facebook.account", "fb100:ann:Ann Able");
		SocialConnectActivity social = loginScreen().get();
		assertEquals("Not connected", social.fbStatus.getText().toString());
		social.fbConnectView.performClick();
		// A non-null uid means the server answered and the session was filled in, so the checks
		// below only run once the background sign-in is done.
		TestSupport.waitFor(() -> session.getUid() != null);
		assertTrue(session.isFacebookLoggedIn());
		assertEquals("fb100", session.getPref("PREFS_KEY_FACEBOOK_UID"));
		assertEquals("Ann Able", session.getUsername());
		assertEquals("Connection successful!", ShadowToast.getTextOfLatestToast());
		assertEquals("ann", social.fbStatus.getText().toString());
		// The Facebook id is linked on the server user, and the session's profile picture equals
		// that user's image.
		assertEquals("fb100", user(session.getUid()).socialIds.get("facebook"));
		assertEquals(user(session.getUid()).image, session.getProfilePic());
	}

	@Test
	public void twitterConnectsThroughItsLoginScreen() throws Exception {
		System.setProperty("calteren.twitter.account", "72001:tess_t:Tess Twit");
		ActivityController<SocialConnectActivity> controller = loginScreen();
		SocialConnectActivity social = controller.get();
		connectTwitter(social);
		assertEquals("Connection successful!", ShadowToast.getTextOfLatestToast());
		assertTrue(session.isTwitterLoggedIn());
		assertEquals("72001", session.getPref("PREFS_KEY_TWITTER_ID"));
		assertEquals("Tess Twit", session.getUsername());
		assertEquals("72001", user(session.getUid()).socialIds.get("twitter"));
		// The status row is asserted only after a pause and resume, so it is checked as refreshed
		// when the screen comes back.
		controller.pause().resume();
		assertEquals("tess_t", social.twitterStatus.getText().toString());
	}

	@Test
	public void linkedInLinksToTheSignedInUser() throws Exception {
		// Signing in with Facebook first means LinkedIn must link to this existing user rather
		// than make a new one. The checks below expect the same uid with both ids on it.
		String uid = TestSupport.signInWithFacebook("fb730:lena:Lena Face");
		// The LinkedIn value has only id:display name, and the status shows Lena from Lena Link.
		System.setProperty("calteren.linkedin.account", "li-730:Lena Link");
		ActivityController<SocialConnectActivity> controller = loginScreen();
		SocialConnectActivity social = controller.get();
		social.linkedinConnectView.performClick();
		Intent login = shadowOf(social).getNextStartedActivity();
		LinkedInLoginActivity auth = Robolectric.buildActivity(LinkedInLoginActivity.class, login).setup().get();
		// The sign-in page loads in the activity's WebView after setup, so the test waits until a
		// URL has been loaded.
		TestSupport.waitFor(() -> shadowOf(auth.webView).getLastLoadedUrl() != null);
		String callback = redirect(shadowOf(auth.webView).getLastLoadedUrl());
		// True means the activity's client takes the callback URL itself instead of letting the
		// WebView load it.
		assertTrue(shadowOf(auth.webView).getWebViewClient().shouldOverrideUrlLoading(auth.webView, callback));
		TestSupport.waitFor(auth::isFinishing);
		assertEquals("Connection successful!", ShadowToast.getTextOfLatestToast());
		assertTrue(session.isLinkedInLoggedIn());
		assertEquals(uid, session.getUid());
		assertEquals("li-730", user(uid).socialIds.get("linkedin"));
		assertEquals("fb730", user(uid).socialIds.get("facebook"));
		controller.pause().resume();
		assertEquals("Lena", social.linkedinStatus.getText().toString());

		// the user denies access: the error comes back on the callback and the screen closes
		System.clearProperty("calteren.linkedin.account");
		// The same login intent is reused. With the account property cleared, the callback carries
		// an error instead of a code.
		LinkedInLoginActivity denied = Robolectric.buildActivity(LinkedInLoginActivity.class, login).setup().get();
		TestSupport.waitFor(() -> shadowOf(denied.webView).getLastLoadedUrl() != null);
		shadowOf(denied.webView).getWebViewClient().shouldOverrideUrlLoading(denied.webView,
				redirect(shadowOf(denied.webView).getLastLoadedUrl()));
		TestSupport.waitFor(denied::isFinishing);
		assertEquals("Error authenticating to LinkedIn", ShadowToast.getTextOfLatestToast());

		// a callback whose state this sign-in did not send is refused, its code left unused
		System.setProperty("calteren.linkedin.account", "li-731:Lars Link");
		LinkedInLoginActivity forged = Robolectric.buildActivity(LinkedInLoginActivity.class, login).setup().get();
		TestSupport.waitFor(() -> shadowOf(forged.webView).getLastLoadedUrl() != null);
		shadowOf(forged.webView).getWebViewClient().shouldOverrideUrlLoading(forged.webView,
				redirect(shadowOf(forged.webView).getLastLoadedUrl()).replaceFirst("state=[^&]*", "state=other"));
		TestSupport.waitFor(forged::isFinishing);
		assertEquals("LinkedIn connect failed", ShadowToast.getTextOfLatestToast());
		// Still li-730, so the code in the refused callback did not relink the user to li-731.
		assertEquals("li-730", user(uid).socialIds.get("linkedin"));
	}

	@Test
	public void disconnectAsksThenUnlinksAndLogsOutAfterTheLast() throws Exception {
		String uid = TestSupport.signInWithFacebook("fb740:dan:Dan Dis");
		System.setProperty("calteren.twitter.account", "74001:dan_t:Dan Twit");
		ActivityController<SocialConnectActivity> controller = loginScreen();
		SocialConnectActivity social = controller.get();
		// Twitter is connected on top of Facebook, so two networks are linked before the
		// disconnect checks.
		connectTwitter(social);
		// Resuming refreshes the rows, so the next tap on the connected Twitter row opens the
		// disconnect dialog instead of a sign-in.
		controller.pause().resume();

		// two connected: no reminder; Disconnect unlinks Twitter and keeps the user
		social.twitterConnectView.performClick();
		// Robolectric's latest alert dialog is the one most recently created, here the dialog
		// opened by the tap.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to disconnect Twitter?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> !session.isTwitterLoggedIn());
		assertEquals("Disconnected from Twitter", ShadowToast.getTextOfLatestToast());
		assertEquals("Not connected", social.twitterStatus.getText().toString());
		assertEquals(uid, session.getUid());
		assertFalse(user(uid).socialIds.containsKey("twitter"));

		// the last one: the reminder; Cancel only closes the dialog
		social.fbConnectView.performClick();
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// Only the last connected network gets this reminder text in its dialog.
		assertTrue(shadowOf(last).getMessage().toString().contains("\"My shared hotspots\""));
		last.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancel closes the dialog and leaves Facebook connected.
		TestSupport.waitFor(() -> !last.isShowing());
		assertTrue(session.isFacebookLoggedIn());

		social.fbConnectView.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Disconnecting the last network logs out: the uid is cleared, though the server user
		// still exists and only loses its facebook id.
		TestSupport.waitFor(() -> session.getUid() == null);
		assertFalse(session.isFacebookLoggedIn());
		assertEquals("Not connected", social.fbStatus.getText().toString());
		assertFalse(user(uid).socialIds.containsKey("facebook"));
	}

	@Test
	public void shareModeOffersShareOnceConnected() throws Exception {
		// Without extras and not in login mode there is nothing to share, so the screen shows a
		// toast and finishes in its first setup.
		ActivityController<SocialConnectActivity> none = Robolectric.buildActivity(SocialConnectActivity.class).setup();
		assertEquals("No network to share", ShadowToast.getTextOfLatestToast());
		assertTrue(none.get().isFinishing());

		// SSID, BSSID and password extras start the screen in share mode.
		SocialConnectActivity social = Robolectric.buildActivity(SocialConnectActivity.class, new Intent()
				.putExtra("INTENT_EXTRA_SSID", "ShareNet").putExtra("INTENT_EXTRA_BSSID", "05:00:00:00:00:01")
				.putExtra("INTENT_EXTRA_PASSWORD", "sharepass")).setup().get();
		assertEquals(View.VISIBLE, social.cancelButton.getVisibility());
		assertEquals(View.GONE, social.shareButton.getVisibility());
		System.setProperty("calteren.facebook.account", "fb750:sam:Sam Share");
		social.fbConnectView.performClick();
		// Once a network is connected, Share appears and replaces Cancel.
		TestSupport.waitFor(() -> social.shareButton.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, social.cancelButton.getVisibility());

		// the network is kept for a later start without extras
		SocialConnectActivity later = Robolectric.buildActivity(SocialConnectActivity.class).setup().get();
		// This screen got no extras, yet Share sends the network from the earlier start, so it was
		// stored between starts.
		later.shareButton.performClick();
		Intent share = shadowOf(later).getNextStartedActivity();
		assertEquals(ShareConnectionActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("ShareNet", share.getStringExtra("INTENT_EXTRA_SSID"));
		assertEquals("05:00:00:00:00:01", share.getStringExtra("INTENT_EXTRA_BSSID"));
		assertEquals("sharepass", share.getStringExtra("INTENT_EXTRA_PASSWORD"));
		// The screen finishes after handing off to the share screen.
		assertTrue(later.isFinishing());

		// login mode: no Share, Cancel reads Done
		SocialConnectActivity login = loginScreen().get();
		assertEquals(View.GONE, login.shareButton.getVisibility());
		assertEquals("Done", login.cancelButton.getText().toString());
	}
}
