/*
 * Tests the screen that lists the signed-in user's shared hotspots, opened from the social
 * screen's sliding menu. Each test first creates hotspots on the server with signInWithHotspots.
 * open then follows the menu entry and waits for the progress dialog to close. rows forces a
 * layout so the list has child views to read and click. Deletions and fetches finish
 * asynchronously, so the tests poll with TestSupport.waitFor on the rows, the toast or the empty
 * label before asserting.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyNetworksTest {

	Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** Signs in and shares the given SSIDs (BSSID prefix + index) on the server. */
	String signInWithHotspots(String account, String bssidPrefix, String... ssids) throws Exception {
		String uid = TestSupport.signInWithFacebook(account);
		// The BSSID is the prefix with the index appended, so the prefix "06:01:00:00:00:0" gives
		// "06:01:00:00:00:00" and then "06:01:00:00:00:01". Only index 0 is shared with "friends"
		// and every later one with "everyone"; the password and page also carry the index.
		for (int i = 0; i < ssids.length; i++) {
			ApiHandler.getInstance(app).createHotspot("Owner", uid, ssids[i], bssidPrefix + i,
					"password" + i, i == 0 ? "friends" : "everyone", "drink,hug", "page" + i, "", false);
		}
		return uid;
	}

	/** Follows the sliding menu's "shared" entry from the social screen; returns the intent started. */
	Intent followSharedEntry() {
		SocialConnectActivity social = Robolectric.buildActivity(SocialConnectActivity.class,
				new Intent().putExtra("INTENT_EXTRA_LOGINMODE", true)).setup().get();
		// The click only records the intent in Robolectric's shadow and creates no activity, so
		// the caller must build the started screen from the returned intent.
		social.slidingMenu.findViewById(R.id.shared_btn).performClick();
		return shadowOf(social).getNextStartedActivity();
	}

	MyNetworksActivity open() throws Exception {
		Intent intent = followSharedEntry();
		assertEquals(MyNetworksActivity.class.getName(), intent.getComponent().getClassName());
		MyNetworksActivity activity = Robolectric.buildActivity(MyNetworksActivity.class, intent)
				.setup().get();
		// The progress dialog closes when the fetch ends, so rows read before that point could see
		// an empty list.
		TestSupport.waitFor(() -> !activity.progressDialog.isShowing());
		return activity;
	}

	/** The SSIDs of the rows on screen. */
	static List<String> rows(MyNetworksActivity activity) {
		ListView list = activity.networkList;
		// A ListView creates no child views until it is measured and laid out. An 800-pixel-tall
		// box fits the few rows these tests make, so getChildCount equals the number of items.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		List<String> ssids = new ArrayList<>();
		// A list that is not VISIBLE yields an empty result even if it still holds children, so a
		// hidden list compares equal to Arrays.asList().
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
			ssids.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
		}
		return ssids;
	}

	@Test
	public void listsDeletesAndShowsTheEmptyLabel() throws Exception {
		signInWithHotspots("fb601:mona:Mona Net", "06:01:00:00:00:0", "MonaHome", "MonaCafe");
		MyNetworksActivity activity = open();
		assertEquals(Arrays.asList("MonaHome", "MonaCafe"), rows(activity));
		assertEquals(View.GONE, activity.noNetworksLabel.getVisibility());

		activity.networkList.getChildAt(0).findViewById(R.id.delete).performClick();
		// Deleting row 0 removes MonaHome. The test polls until only MonaCafe is left, and only
		// then checks the success toast.
		TestSupport.waitFor(() -> rows(activity).equals(Arrays.asList("MonaCafe")));
		assertEquals("Hotspot deleted successfully", ShadowToast.getTextOfLatestToast());

		activity.networkList.getChildAt(0).findViewById(R.id.delete).performClick();
		TestSupport.waitFor(() -> activity.noNetworksLabel.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList(), rows(activity));
		// The check is made against the server's own list, so it fails if the rows disappeared on
		// screen but remained stored.
		assertTrue(TestSupport.server.getHotspots().stream().noneMatch(s -> s.ssid.startsWith("Mona")));
	}

	@Test
	public void rowOpensTheShareScreenAndTheButtonTheMenu() throws Exception {
		signInWithHotspots("fb602:rob:Rob Row", "06:02:00:00:00:0", "RobHome", "RobCafe");
		MyNetworksActivity activity = open();
		// The call is made only for its layout side effect, so getChildAt below returns real row
		// views.
		rows(activity);
		// rows alternate light and dark
		assertNotEquals(((TextView) activity.networkList.getChildAt(0).findViewById(R.id.text1)).getCurrentTextColor(),
				((TextView) activity.networkList.getChildAt(1).findViewById(R.id.text1)).getCurrentTextColor());

		// Position 1 is the hotspot made with index 1, shared with "everyone". The test expects
		// share type 2 for it, a BSSID ending in 1 and page "page1"; the favours "drink,hug" are
		// the same for every hotspot.
		activity.networkList.performItemClick(activity.networkList.getChildAt(1), 1, 1);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareConnectionActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("06:02:00:00:00:01", edit.getStringExtra("INTENT_EXTRA_BSSID"));
		assertEquals("RobCafe", edit.getStringExtra("INTENT_EXTRA_SSID"));
		assertEquals("drink,hug", edit.getStringExtra("INTENT_EXTRA_FAVORS"));
		assertEquals(2, edit.getIntExtra("INTENT_EXTRA_SHARETYPE", -1));
		assertEquals("page1", edit.getStringExtra("INTENT_EXTRA_FB_ATTRIB"));

		activity.findViewById(R.id.button_menu).performClick();
		// The screen's own menu button opens the same sliding menu.
		assertTrue(activity.slidingMenu.isMenuShowing());
	}

	@Test
	public void failedFetchAndDeleteKeepTheRows() throws Exception {
		String uid = signInWithHotspots("fb603:eve:Eve Err", "06:03:00:00:00:0", "EveHome");
		MyNetworksActivity activity = open();
		// the hotspot goes away elsewhere: deleting it here fails and keeps the row
		ApiHandler.getInstance(app).deleteNetwork(uid, "06:03:00:00:00:00");
		activity.networkList.getChildAt(0).findViewById(R.id.delete).performClick();
		TestSupport.waitFor(() -> "Error deleting Hotspot!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("EveHome"), rows(activity));

		// a user the server doesn't know: the fetch fails with its message, no empty label
		SessionManager.getInstance(app).setUid("unknown-603");
		MyNetworksActivity failed = open();
		assertEquals("Error fetching My Shared Hotspots!", ShadowToast.getTextOfLatestToast());
		// On a failed fetch the test expects the empty label to stay hidden, even though the list
		// holds no rows.
		assertEquals(View.GONE, failed.noNetworksLabel.getVisibility());
	}
}
