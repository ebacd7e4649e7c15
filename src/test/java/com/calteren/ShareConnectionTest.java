/*
 * Tests the share screen, which stores a hotspot on the server together with its sharing type,
 * favours, Facebook page and location. The first test shares a new network and confirms the done
 * dialog, which posts to the linked accounts. The second test checks the rule that a share needs a
 * favour. It then reopens a stored hotspot from the shared-hotspot list, edits it, and checks both
 * a failed and a successful update. spot reads the server's stored record so that every field can
 * be compared.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.calteren.stubserver.StubServer;
import com.calteren.util.ApiHandler;
import com.facebook.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareConnectionTest {

	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.setUp();
	}

	@Test
	public void sharingTheJoinedNetworkCreatesItOnTheServerAndPosts() throws Exception {
		String uid = TestSupport.signInWithFacebook("fb501:sue:Sue Sharer");
		ConnectHotspotTest.signInToTwitterAndLinkedIn("9501:sue_t:Sue T", "li501:Sue Linked");
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled, the screen takes the simulated fix as the hotspot location, stored as
		// "52.5,13.25".
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShareConnectionActivity share = Robolectric.buildActivity(ShareConnectionActivity.class, new Intent()
				.putExtra("INTENT_EXTRA_BSSID", "bb:05:00:00:00:01").putExtra("INTENT_EXTRA_SSID", "SueNet")
				.putExtra("INTENT_EXTRA_PASSWORD", "sue-secret")).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.25);
		shadowOf(locations).simulateLocation(fix);

		// Tab 2 is stored as sharedWith "everyone". The drink and fb favours together are stored
		// as "drink,fb".
		share.findViewById(R.id.share_tab_2).performClick();
		share.findViewById(R.id.favor_drink).performClick();
		// Choosing the Facebook favour opens a dialog that asks for a page. Confirming "suespage"
		// fills the label and becomes the spot's fbAttrib.
		share.findViewById(R.id.favor_fb).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(Integer.MAX_VALUE - 2)).setText("suespage");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Facebook like: suespage", ((TextView) share.findViewById(R.id.label_fb)).getText().toString());
		share.findViewById(R.id.button_share).performClick();
		TestSupport.waitFor(() -> "Hotspot shared successfully!".equals(ShadowToast.getTextOfLatestToast()));

		StubServer.Spot spot = spot(uid, "bb:05:00:00:00:01");
		// All the stored fields are joined into one string, so a failure shows every value at
		// once.
		assertEquals("SueNet|sue-secret|everyone|drink,fb|suespage|52.5,13.25|Sue Sharer", spot.ssid + "|"
				+ spot.password + "|" + spot.sharedWith + "|" + spot.favors + "|" + spot.fbAttrib + "|"
				+ spot.location + "|" + spot.userName);

		// The latest dialog is now the done dialog. Confirming it posts to each linked account,
		// prefixed by that account's id, and closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(share::isFinishing);
		assertTrue(Request.POSTS.get(0).startsWith("fb501: I just shared my WIFI hotspot"));
		assertTrue(ConnectHotspotTest.last(server.getTweets()).startsWith("9501: I just shared my WIFI hotspot"));
		assertTrue(ConnectHotspotTest.last(server.getShares()).startsWith("li501: <share><comment>I just shared"));
	}

	@Test
	public void favourRuleAndEditingASharedHotspot() throws Exception {
		String uid = TestSupport.signInWithFacebook("fb511:eve:Eve Editor");
		// no favour: refused for types 0-2, allowed for type 3 ("me")
		ShareConnectionActivity share = Robolectric.buildActivity(ShareConnectionActivity.class, new Intent()
				.putExtra("INTENT_EXTRA_BSSID", "bb:05:00:00:00:11").putExtra("INTENT_EXTRA_SSID", "EveNet")
				.putExtra("INTENT_EXTRA_PASSWORD", "eve-secret")).setup().get();
		share.findViewById(R.id.button_share).performClick();
		assertEquals("Please select at least one favor to get in return for sharing your WIFI",
				ShadowToast.getTextOfLatestToast());
		// The refused share stored nothing on the server.
		assertNull(spot(uid, "bb:05:00:00:00:11"));
		share.findViewById(R.id.share_tab_3).performClick();
		share.findViewById(R.id.button_share).performClick();
		TestSupport.waitFor(() -> spot(uid, "bb:05:00:00:00:11") != null);
		// Tab 3 is stored as "me" and is accepted with no favour.
		assertEquals("me", spot(uid, "bb:05:00:00:00:11").sharedWith);

		// opened from My shared hotspots: the stored choice shows, and Share updates and closes
		ApiHandler.getInstance(share).updateHotspot("Eve Editor", uid, "EveNet", "bb:05:00:00:00:11",
				"friends-of-friends", "hug,fb", "evespage", "");
		// Built without extras, the list loads the user's hotspots. A click at position 0 with a
		// null view is enough to start the edit screen.
		MyNetworksActivity mine = Robolectric.buildActivity(MyNetworksActivity.class).setup().get();
		TestSupport.waitFor(() -> mine.networkAdapter.getCount() > 0);
		mine.networkList.performItemClick(null, 0, 0);
		ShareConnectionActivity edit = Robolectric.buildActivity(ShareConnectionActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		// Tab 1 matches the stored "friends-of-friends", and the hug and fb favours match the
		// stored "hug,fb".
		assertTrue(((Checkable) edit.findViewById(R.id.share_tab_1)).isChecked());
		assertTrue(((Checkable) edit.findViewById(R.id.favor_hug)).isChecked());
		assertTrue(((Checkable) edit.findViewById(R.id.favor_fb)).isChecked());
		assertFalse(((Checkable) edit.findViewById(R.id.favor_drink)).isChecked());
		assertEquals("Facebook like: evespage", ((TextView) edit.findViewById(R.id.label_fb)).getText().toString());

		// Tab 0 is stored as "friends". Clicking hug unchecks it and clicking song checks it, so
		// the favours become "fb,song".
		edit.findViewById(R.id.share_tab_0).performClick();
		edit.findViewById(R.id.favor_hug).performClick();
		edit.findViewById(R.id.favor_song).performClick();
		// deleted meanwhile: the server's error shows and the screen stays
		ApiHandler.getInstance(share).deleteNetwork(uid, "bb:05:00:00:00:11");
		edit.findViewById(R.id.button_share).performClick();
		TestSupport.waitFor(() -> "Error sharing hotspot!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		// The hotspot is created again with "me" and no favours. The next Share overwrites those
		// fields, while the password "eve-secret" from this creation stays.
		ApiHandler.getInstance(share).createHotspot("Eve Editor", uid, "EveNet", "bb:05:00:00:00:11",
				"eve-secret", "me", "", "", "", false);
		edit.findViewById(R.id.button_share).performClick();
		TestSupport.waitFor(edit::isFinishing);
		StubServer.Spot spot = spot(uid, "bb:05:00:00:00:11");
		assertEquals("friends|fb,song|evespage|eve-secret", spot.sharedWith + "|" + spot.favors + "|"
				+ spot.fbAttrib + "|" + spot.password);
		// one done dialog (the new share), and no page asked for the stored Facebook like
		assertEquals(1, shown("Hotspot shared"));
		assertEquals(0, shown("Facebook like"));
	}

	/**
	 * Counts the shown dialogs whose title equals the given text. String.valueOf turns a missing
	 * title into "null", so such a dialog is not counted and no exception is thrown.
	 */
	static int shown(String title) {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			count += title.equals(String.valueOf(shadowOf(dialog).getTitle())) ? 1 : 0;
		}
		return count;
	}

	/**
	 * Searches the server's hotspots in order by owner uid and BSSID. null means no match, which
	 * shows that a refused share stored nothing.
	 */
	StubServer.Spot spot(String uid, String bssid) {
		for (StubServer.Spot spot : server.getHotspots()) {
			if (spot.uid.equals(uid) && spot.bssid.equals(bssid)) {
				return spot;
			}
		}
		return null;
	}
}
