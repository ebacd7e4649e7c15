/*
 * Drives the join flow for a friend's shared hotspot against the test server: one Facebook user
 * shares a WPA network through ApiHandler, a second taps it in the main list, picks a favour and
 * joins. The tests then check the stored Wi-Fi configuration, the favour counts the server
 * recorded for host and guest, and the posts made after the join. openFromList, shareAsFriend and
 * signInToTwitterAndLinkedIn build that state; user and last read the server's records back.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import com.calteren.data.SessionManager;
import com.calteren.stubserver.StubServer;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiKeys;
import com.facebook.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

@RunWith(RobolectricTestRunner.class)
public class ConnectHotspotTest {

	/**
	 * Returned by TestSupport.setUp; its users, tweets and shares are what the assertions inspect.
	 */
	StubServer server;
	Application app;
	WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	@Test
	public void tappingAFriendsHotspotJoinsItAndPostsAboutIt() throws Exception {
		// The owner shares with friends and offers two favours, drink and hug, so the screen shows
		// two boxes and box 1 stands for hug.
		String owner = shareAsFriend("fb401", "OlgaNet", "aa:04:00:00:00:01", "drink,hug", "");
		String guest = TestSupport.signInWithFacebook("fb402:gus:Gus Guest");
		ConnectHotspotActivity connect = openFromList("OlgaNet", "aa:04:00:00:00:01").get();
		assertEquals("Olga Owner", ((TextView) connect.findViewById(R.id.profile_name)).getText().toString());
		assertEquals(2, connect.favorCheckBoxes.length);

		connect.favorCheckBoxes[1].performClick();
		connect.findViewById(R.id.button_connect).performClick();
		// Once connecting is set, the configured network and the server's favour counts can be
		// read.
		TestSupport.waitFor(() -> connect.connecting);
		WifiConfiguration config = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"OlgaNet\"", config.SSID);
		assertEquals("\"olga-secret\"", config.preSharedKey);
		assertEquals(1, (int) user(owner).hosted.get("hug"));
		assertEquals(1, (int) user(guest).guested.get("hug"));

		// A completed supplicant state brings the success toast; idling the main looper delivers
		// the broadcast first.
		app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Connected to Hotspot", ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(connect::isFinishing);
		// The recorded post begins with the guest's Facebook id, fb402.
		assertTrue(Request.POSTS.get(0).startsWith("fb402: I just connected to a friend's WIFI"));
	}

	@Test
	public void favourChoiceFacebookPageRefusalAndPostChain() throws Exception {
		// Three favours and a Facebook page name; box 1 later counts as the fb favour.
		String owner = shareAsFriend("fb411", "PageNet", "aa:04:00:00:00:11", "hug,fb,song", "calterenpage");
		String guest = TestSupport.signInWithFacebook("fb412:pia:Pia Guest");
		// Signed in on all three services so the post chain after joining reaches Twitter and
		// LinkedIn.
		signInToTwitterAndLinkedIn("9412:pia_t:Pia T", "li412:Pia Linked");
		ActivityController<ConnectHotspotActivity> controller = openFromList("PageNet", "aa:04:00:00:00:11");
		ConnectHotspotActivity connect = controller.get();
		// Connect with no favour asks for one; checking a favour unchecks the other
		connect.findViewById(R.id.button_connect).performClick();
		assertEquals("Please select a favor before connecting.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		connect.favorCheckBoxes[0].performClick();
		connect.favorCheckBoxes[1].performClick();
		assertFalse(connect.favorCheckBoxes[0].isChecked());

		// the owner stops sharing with friends: the server refuses the password
		ApiHandler.getInstance(app).updateHotspot("Olga Owner", owner, "PageNet", "aa:04:00:00:00:11", "me",
				"hug,fb,song", "calterenpage", "");
		// Box 0, hug, is now the choice; with sharing set to me the server refuses the password
		// and no join starts.
		connect.favorCheckBoxes[0].performClick();
		connect.findViewById(R.id.button_connect).performClick();
		TestSupport.waitFor(() -> "Error fetching password!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(connect.connecting);

		// shared again: the Facebook like sends the user to the page first, the join goes on on return
		ApiHandler.getInstance(app).updateHotspot("Olga Owner", owner, "PageNet", "aa:04:00:00:00:11",
				"friends", "hug,fb,song", "calterenpage", "");
		connect.favorCheckBoxes[1].performClick();
		connect.findViewById(R.id.button_connect).performClick();
		// The positive button accepts the Facebook-like dialog; the page opens as the next started
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.facebook.com/calterenpage", shadowOf(connect).getNextStartedActivity().getDataString());
		assertFalse(connect.connecting);
		// Cycling the controller through pause, stop, restart, start and resume mimics coming back
		// from the page, which resumes the join.
		controller.pause().stop().restart().start().resume();
		TestSupport.waitFor(() -> connect.connecting);
		// Only the fb favour is counted: the refused hug attempt left no hug entry, so get returns
		// null.
		assertEquals(1, (int) user(guest).guested.get("fb"));
		assertEquals(null, user(guest).guested.get("hug"));

		// joined: after waiting for internet, the post goes Facebook -> Twitter -> LinkedIn
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		// Waits for the connected dialog titled with the SSID; its positive button leads on to the
		// posts and the screen's finish.
		TestSupport.waitFor(() -> "Connected to PageNet".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(connect::isFinishing);
		List<String> steps = new ArrayList<String>();
		// Collects the shown dialogs whose titles mark a posting step, in list order.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			String title = String.valueOf(shadowOf(dialog).getTitle());
			if (title.startsWith("Posting to") || title.startsWith("Tweeting")) {
				steps.add(title);
			}
		}
		assertEquals(Arrays.asList("Posting to Facebook...", "Tweeting Calteren connection...",
				"Posting to LinkedIn..."), steps);
		assertEquals(Arrays.asList("fb412: I just connected to a friend's WIFI using Calteren - the best way to "
				+ "share and connect to your friends' WIFI networks."), Request.POSTS);
		// Each service's text starts with the sender's id, 9412 for the tweet and li412 for the
		// LinkedIn share, and the tweet names the owner.
		assertTrue(last(server.getTweets()).startsWith("9412: Awesome! I just connected to Olga's WIFI"));
		assertTrue(last(server.getShares()).startsWith("li412: <share><comment>I just connected to a WIFI hotspot"));

		// an owner whose name is blank is tweeted as a friend
		connect.ownerName = " ";
		// TweetShareTask runs directly with a blank owner name to check the fallback wording.
		new TweetShareTask(connect).execute();
		TestSupport.waitFor(() -> last(server.getTweets()).startsWith("9412: Awesome! I just connected to a friends' WIFI"));
	}

	/** The list screen with the network in the scan results and its hotspot fetched; taps it. */
	ActivityController<ConnectHotspotActivity> openFromList(String ssid, String bssid) throws Exception {
		// One WPA2 scan result at -50 is the only network the list can match to a shared hotspot.
		shadowOf(wifi).setScanResults(Arrays.asList(WifiListTest.scan(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", -50)));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		WifiListFragment list = main.get().wifiListFragment;
		// Advances the main looper's clock ten seconds so tasks queued within that span run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		TestSupport.waitFor(() -> list.hotspotAdapter.getCount() > 0);
		list.hotspotList.performItemClick(null, 0, 0);
		// Robolectric records but does not launch the started activity, so its intent is replayed
		// into a new ConnectHotspotActivity after the list screen is paused and stopped.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();
		return Robolectric.buildActivity(ConnectHotspotActivity.class, intent).setup();
	}

	/** A friend on Facebook shares a WPA network with friends; returns the friend's uid. */
	String shareAsFriend(String facebookId, String ssid, String bssid, String favors, String fbAttrib)
			throws Exception {
		ApiHandler api = ApiHandler.getInstance(app);
		// ApiHandler.post drops the null uid and device, so only facebook-id is sent; the reply's
		// user-id is the new account.
		String uid = api.getUser(null, new ArrayList<String>(Arrays.asList("facebook-id")),
				new ArrayList<String>(Arrays.asList(facebookId)), null).json.getString("user-id");
		// The empty location is still sent, since post only skips nulls.
		api.createHotspot("Olga Owner", uid, ssid, bssid, "olga-secret", "friends", favors, fbAttrib, "", false);
		return uid;
	}

	/**
	 * Linear search of the server's users; null when no user has that id.
	 */
	StubServer.User user(String uid) {
		for (StubServer.User user : server.getUsers()) {
			if (user.id.equals(uid)) {
				return user;
			}
		}
		return null;
	}

	static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	/**
	 * Stores what the Twitter and LinkedIn sign-ins store, with tokens the stand-in server issued
	 * to the accounts ("id:screen_name:Name", "id:First Last") through each service's redirect.
	 */
	static void signInToTwitterAndLinkedIn(String twitterAccount, String linkedInAccount) throws Exception {
		// Set before the token requests below, which are issued to these accounts.
		System.setProperty("calteren.twitter.account", twitterAccount);
		System.setProperty("calteren.linkedin.account", linkedInAccount);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(ApiKeys.twitterConsumerKey, ApiKeys.twitterConsumerSecret);
		// The request token's callback is the app's twitter scheme; the authentication URL's
		// redirect carries the oauth_verifier.
		RequestToken request = twitter.getOAuthRequestToken("calteren://twitter");
		AccessToken access = twitter.getOAuthAccessToken(request,
				Uri.parse(redirect(request.getAuthenticationURL())).getQueryParameter("oauth_verifier"));
		OAuthService linkedIn = LinkedInLoginActivity.createService();
		// LinkedIn uses a code rather than a verifier token: the null request token fits the OAuth
		// 2 flow, and the code comes from the authorization redirect.
		Token token = linkedIn.getAccessToken(null,
				new Verifier(Uri.parse(redirect(linkedIn.getAuthorizationUrl(null))).getQueryParameter("code")));
		SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
		// The same preference keys the sign-in screens write, so TweetShareTask and the LinkedIn
		// post find the tokens.
		session.putPref("PREFS_KEY_TWITTER_ID", String.valueOf(access.getUserId()));
		session.putPref("PREFS_KEY_TWITTER_TOKEN", access.getToken());
		session.putPref("PREFS_KEY_TWITTER_SECRET", access.getTokenSecret());
		session.putPref("PREFS_KEY_LINKEDIN_TOKEN", token.getToken());
		session.putPref("PREFS_KEY_LINKEDIN_SECRET", token.getToken());
	}

	static String redirect(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Without following redirects the 3xx reply stays visible; getHeaderField sends the
		// request and reads its Location, null when absent.
		connection.setInstanceFollowRedirects(false);
		return connection.getHeaderField("Location");
	}
}
