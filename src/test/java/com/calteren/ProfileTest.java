/*
 * Tests the profile screen, opened from the social screen's menu: the user's name, the account
 * icons, the shared-hotspot count, the favour totals and the per-favour grid, all read from the
 * server. Helpers create other users, hotspots and favour payments through ApiHandler before the
 * screen opens. openProfile waits until lastRefreshMillis shows that a refresh has finished. The
 * avatar tests check that the picture is downloaded when the disk cache cannot open, and that it
 * is reused on the next open. The last test also checks the map toggle and the markers' bounds.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calteren.data.SessionManager;
import com.calteren.ui.ThumbnailImageView;
import com.calteren.util.ApiHandler;
import com.calteren.util.ApiResponse;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	Application app;
	ApiHandler api;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
		api = ApiHandler.getInstance(app);
	}

	/** A user made on the server, not signed in to the app. */
	String otherUser(String facebookId) {
		// Returns the server's user-id for the given Facebook id without signing that user in, so
		// hotspots and favours can belong to someone other than the app's user.
		return api.getUser(null, new ArrayList<>(Collections.singletonList("facebook-id")),
				new ArrayList<>(Collections.singletonList(facebookId)), null).json.optString("user-id");
	}

	String share(String uid, String ssid, String bssid, String sharedWith, String favors, String location) {
		// Every hotspot gets the password "secret99", which favour checks. The returned id is the
		// handle favour needs to fetch that password.
		return api.createHotspot("Sharer", uid, ssid, bssid, "secret99", sharedWith, favors, "", location, false)
				.json.optString("id");
	}

	/** A guest fetches the password, paying the favour. */
	void favour(String hotspotId, String guest, String favor) {
		// The password is fetched with a favour named; the later counts show that the server
		// counts it as given by the guest and received by the hotspot's owner.
		ApiResponse response = api.getNetworkPassword(hotspotId, guest, null, favor);
		assertEquals("secret99", response.json.optString("p"));
	}

	/** The profile entry of the sliding menu on the social screen. */
	ProfileActivity openProfile() throws Exception {
		SocialConnectActivity social = Robolectric.buildActivity(SocialConnectActivity.class,
				new Intent().putExtra("INTENT_EXTRA_LOGINMODE", true)).setup().get();
		social.findViewById(R.id.profile_btn).performClick();
		Intent intent = shadowOf(social).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
		final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> profile.lastRefreshMillis > 0);
		return profile;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int iconOf(ImageView view) {
		// Compares drawables by the resource id Robolectric records for them, not by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void profileEntryShowsTheSharedCountAndTheFavourStatisticsFromTheServer() throws Exception {
		String uid = TestSupport.signInWithFacebook("pf-user-1:pfuser:Paula Profile");
		String home = share(uid, "PfHome1", "02:00:00:03:00:01", "friends", "drink,song", "61.1,-149.1");
		String shop = share(uid, "PfShop1", "02:00:00:03:00:02", "friends", "drink,hug", "61.105,-149.11");
		String guest = otherUser("pf-guest-1");
		favour(home, guest, "drink");
		favour(shop, guest, "drink");
		favour(home, guest, "song");
		String cafe = share(otherUser("pf-host-1"), "PfCafe1", "02:00:00:03:00:03", "everyone", "hug", "61.2,-149.2");
		// The signed-in user pays "hug" at another user's hotspot, which is the only favour the
		// user gives.
		favour(cafe, uid, "hug");

		ProfileActivity profile = openProfile();

		assertEquals("Paula Profile", profile.userNameView.getText().toString());
		assertEquals(R.drawable.profile_fb_active, iconOf(profile.fbStatusIcon));
		assertEquals(R.drawable.profile_twitter_inactive, iconOf(profile.twitterStatusIcon));
		// Two hotspots are shared. Received is 3: two "drink" payments and one "song" payment from
		// the guest. Delivered is 1: the "hug" paid at PfCafe1.
		assertEquals("2", profile.noHotspotsLabel.getText().toString());
		assertEquals("3", profile.favorReceivedView.getText().toString());
		assertEquals("1", profile.favorDeliveredView.getText().toString());
		ListAdapter grid = profile.favorGrid.getAdapter();
		assertEquals(5, grid.getCount());
		// Per grid cell: cell 0 has 2 received (the two drinks), cell 4 has 1 received (the song),
		// and cell 1 has 1 delivered (the hug). favorLabels must therefore hold drink at 0, hug at
		// 1 and song at 4.
		String[] received = {"2", "0", "0", "0", "1"}, delivered = {"0", "1", "0", "0", "0"};
		for (int i = 0; i < 5; i++) {
			// Passing null as the convertView makes the adapter build a new cell for each
			// position.
			View cell = grid.getView(i, null, profile.favorGrid);
			assertEquals(ProfileActivity.favorLabels[i], text(cell, R.id.label_favor));
			assertEquals(received[i], text(cell, R.id.favor_count_received));
			assertEquals(delivered[i], text(cell, R.id.favor_count_delivered));
		}
	}

	@Test
	public void avatarIsDownloadedWhenTheDiskCacheCannotOpen() throws Exception {
		// a file where the cache directory would go keeps the disk cache from opening
		for (File dir : new File[] {app.getCacheDir(), app.getExternalCacheDir()}) {
			// getExternalCacheDir returns null when no external storage is available, so that
			// directory is skipped.
			if (dir != null) {
				// createNewFile returns false if the path already exists, so the assertion proves
				// that this test made the file.
				assertTrue(new File(dir, "thumbnails").createNewFile());
			}
		}
		TestSupport.signInWithFacebook("pf-user-3:pfuser3:Pam Profile");
		final ProfileActivity profile = openProfile();
		TestSupport.waitFor(() -> ((BitmapDrawable) profile.avatarView.getDrawable()).getBitmap() != null);
		// The avatar still shows, downloaded, and nothing for its URL can be read back from the
		// disk cache.
		assertNull(ThumbnailImageView.loadFromDisk(SessionManager.getInstance(app).getProfilePic()));
	}

	@Test
	public void avatarComesFromTheCacheTheSecondTimeAndTheMapButtonShowsTheHotspots() throws Exception {
		String uid = TestSupport.signInWithFacebook("pf-user-2:pfuser2:Pia Profile");
		share(uid, "PfHome2", "02:00:00:04:00:01", "friends", "drink", "61.3,-149.3");
		share(uid, "PfShop2", "02:00:00:04:00:02", "everyone", "hug", "61.32,-149.34");
		final ProfileActivity first = openProfile();
		TestSupport.waitFor(() -> ((BitmapDrawable) first.avatarView.getDrawable()).getBitmap() != null);
		Bitmap avatar = ((BitmapDrawable) first.avatarView.getDrawable()).getBitmap();
		String url = SessionManager.getInstance(app).getProfilePic();
		// The profile picture URL ends in "/picture/" followed by the uid.
		assertTrue(url.endsWith("/picture/" + uid));
		assertNotNull(ThumbnailImageView.loadFromDisk(url));

		// The second screen is built without an intent. assertSame shows that it shows the very
		// Bitmap object already loaded, not a new download or decode.
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertSame(avatar, ((BitmapDrawable) profile.avatarView.getDrawable()).getBitmap());

		// The hotspots load asynchronously, and the map fragment stays hidden until the button is
		// pressed.
		TestSupport.waitFor(() -> profile.hotspots.size() == 2);
		assertTrue(profile.mapFragment.isHidden());
		profile.mapButton.performClick();
		// idle runs the pending fragment transaction, which is what makes the map visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(profile.mapFragment.isHidden());
		assertEquals(R.drawable.ic_map_close, iconOf(profile.mapButton));
		assertEquals(2, profile.map.getMarkers().size());
		LatLngBounds box = profile.map.getProjection().getVisibleRegion().latLngBounds;
		for (Marker marker : profile.map.getMarkers()) {
			assertTrue(marker.getPosition().latitude >= box.southwest.latitude && marker.getPosition().latitude <= box.northeast.latitude);
			assertTrue(marker.getPosition().longitude >= box.southwest.longitude && marker.getPosition().longitude <= box.northeast.longitude);
		}
		// The two hotspots lie 0.02 degrees of latitude apart, so a camera fitted to them spans
		// much less than 0.2 degrees.
		assertTrue(box.northeast.latitude - box.southwest.latitude < 0.2);
		// Tapping the avatar also hides the map.
		profile.avatarView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(profile.mapFragment.isHidden());
		// Two clicks show the map and then hide it again, which leaves the map-button icon in
		// place.
		profile.mapButton.performClick();
		profile.mapButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(profile.mapFragment.isHidden());
		assertEquals(R.drawable.ic_map_button, iconOf(profile.mapButton));
	}
}
