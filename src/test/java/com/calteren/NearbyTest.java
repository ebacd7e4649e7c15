/*
 * Tests the map screen of nearby hotspots. Other users share networks at coordinates near a
 * simulated GPS fix, and the screen should mark the ones inside the visible region. share creates
 * the owner and the hotspot through ApiHandler. openNearby follows the main menu entry, feeds a
 * location fix, advances the main looper so the camera can settle, and waits for the search to
 * run. The second test also seeds a Wi-Fi scan so the main list learns one hotspot, then checks
 * that only that hotspot's info window offers Connect, which hands its SSID back to the main
 * screen.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteren.data.Hotspot;
import com.calteren.util.ApiHandler;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** Another user, made on the server, shares a network at lat,lng. */
	void share(String owner, String ssid, String bssid, String sharedWith, double lat, double lng) {
		ApiHandler api = ApiHandler.getInstance(app);
		// The owner is looked up on the server by its facebook-id value, and its user-id is read
		// from the JSON reply. The hotspot below is stored under that uid with the location
		// "lat,lng", for example "61.2365,-149.8735".
		String uid = api.getUser(null, new ArrayList<>(Collections.singletonList("facebook-id")),
				new ArrayList<>(Collections.singletonList(owner)), null).json.optString("user-id");
		api.createHotspot("Owner " + owner, uid, ssid, bssid, "secret99", sharedWith, "drink,hug", "",
				lat + "," + lng, false);
	}

	/** The main list's menu entry "nearby", then a location fix, then the search after the camera rests. */
	NearbyActivity openNearby(ActivityController<MainActivity> main, double lat, double lng) throws Exception {
		main.get().findViewById(R.id.nearby_btn).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(NearbyActivity.class.getName(), intent.getComponent().getClassName());
		// The main screen is paused and stopped, as it would be when another screen covers it. The
		// second test later restarts this same controller.
		main.pause().stop();
		final NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, intent).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		fix.setAccuracy(5);
		// The fix goes through the shadow LocationManager, so the screen gets it as an ordinary
		// update that carries the current time and 5-metre accuracy.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// idle delivers the update. The next 500 ms of looper time let the camera movement end
		// before the search; lastScanMillis becomes positive once that search has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TestSupport.waitFor(() -> nearby.lastScanMillis > 0);
		return nearby;
	}

	static Marker markerAt(NearbyActivity nearby, double lat, double lng) {
		for (Marker marker : nearby.map.getMarkers()) {
			// Positions are matched within 1e-9 degrees instead of by exact equality, so rounding
			// in the marker's coordinates cannot cause a miss. null means no marker sits there,
			// which the first test uses to show that a hotspot was left out.
			if (Math.abs(marker.getPosition().latitude - lat) < 1e-9 && Math.abs(marker.getPosition().longitude - lng) < 1e-9) {
				return marker;
			}
		}
		return null;
	}

	@Test
	public void nearbyEntryMarksTheHotspotsInTheVisibleBoxAroundTheFix() throws Exception {
		double lat = 61.2345, lng = -149.8765;
		// Offsets of a few thousandths of a degree keep two hotspots inside the visible box.
		// NbFar1, 0.02 degrees north, should fall outside it.
		share("nb-owner-1", "NbCafe1", "02:00:00:01:00:01", "everyone", lat + 0.002, lng + 0.003);
		share("nb-owner-1", "NbHidden1", "02:00:00:01:00:02", "me", lat - 0.003, lng - 0.004);
		share("nb-owner-1", "NbFar1", "02:00:00:01:00:03", "everyone", lat + 0.02, lng);
		// An empty scan list means no network is in Wi-Fi range, so nothing can be matched to a
		// scan result.
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
				Collections.<ScanResult>emptyList());

		NearbyActivity nearby = openNearby(Robolectric.buildActivity(MainActivity.class).setup(), lat, lng);

		assertEquals(lat, nearby.map.getMyLocation().getLatitude(), 1e-9);
		LatLngBounds box = nearby.map.getProjection().getVisibleRegion().latLngBounds;
		// The visible box is centred on the fix: the midpoint of its southwest and northeast
		// latitudes must equal lat within 1e-9, and the same holds for longitude.
		assertEquals(lat, (box.southwest.latitude + box.northeast.latitude) / 2, 1e-9);
		assertEquals(lng, (box.southwest.longitude + box.northeast.longitude) / 2, 1e-9);
		// Two markers are expected: the hotspot shared with "everyone" and the one shared with
		// "me". The "me" hotspot still gets a marker, but its Hotspot is not active.
		assertEquals(2, nearby.map.getMarkers().size());
		Hotspot open = (Hotspot) nearby.markerHotspots.get(markerAt(nearby, lat + 0.002, lng + 0.003));
		Hotspot hidden = (Hotspot) nearby.markerHotspots.get(markerAt(nearby, lat - 0.003, lng - 0.004));
		assertEquals("NbCafe1", open.ssid);
		assertTrue(open.active);
		assertFalse(hidden.active);
		assertNull(markerAt(nearby, lat + 0.02, lng));
		assertEquals(View.GONE, nearby.progressBar.getVisibility());
	}

	@Test
	public void infoWindowOffersConnectOnlyForAScannedHotspotAndHandsItsSsidToTheList() throws Exception {
		double lat = 61.4345, lng = -149.6765;
		share("nb-owner-2", "NbCafe2", "02:00:00:02:00:01", "friends", lat + 0.002, lng + 0.003);
		share("nb-owner-2", "NbLibrary2", "02:00:00:02:00:02", "friends", lat - 0.003, lng - 0.004);
		TestSupport.signInWithFacebook("nb-guest-2:nbguest:Nina Guest");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
				Arrays.asList(WifiListTest.scan("NbCafe2", "02:00:00:02:00:01", "[WPA2-PSK-CCMP][ESS]", -50)));
		final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// the scan loop's next round looks up the scanned BSSIDs on the server
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// The test polls until the list adapter can find NbCafe2 by SSID, which shows that the
		// server lookup of the scanned BSSIDs has finished.
		TestSupport.waitFor(() -> main.get().wifiListFragment.hotspotAdapter.findHotspot("NbCafe2") != null);

		NearbyActivity nearby = openNearby(main, lat, lng);

		nearby.map.tapMarker(markerAt(nearby, lat - 0.003, lng - 0.004));
		View window = nearby.map.getInfoWindow();
		assertEquals("Network: NbLibrary2", ((TextView) window.findViewById(R.id.infowin_name)).getText().toString());
		// NbLibrary2 was not in the scan, so its window hides Connect. Tapping that window starts
		// nothing and leaves the map open.
		assertEquals(View.GONE, window.findViewById(R.id.infowin_connect).getVisibility());
		nearby.map.tapInfoWindow();
		assertNull(shadowOf(nearby).getNextStartedActivity());
		assertFalse(nearby.isFinishing());

		nearby.map.tapMarker(markerAt(nearby, lat + 0.002, lng + 0.003));
		assertEquals(View.VISIBLE, nearby.map.getInfoWindow().findViewById(R.id.infowin_connect).getVisibility());
		// NbCafe2 was shared with the favours "drink,hug", so the favour row holds two child
		// views.
		assertEquals(2, ((ViewGroup) nearby.map.getInfoWindow().findViewById(R.id.infowin_favors)).getChildCount());
		nearby.map.tapInfoWindow();
		Intent intent = shadowOf(nearby).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("NbCafe2", intent.getStringExtra("CONNECT_SSID"));
		assertTrue(nearby.isFinishing());

		// newIntent delivers the CONNECT_SSID intent to the stopped main screen. Once restarted,
		// the main screen starts the connect screen with the Hotspot that carries that SSID.
		main.newIntent(intent).restart().resume();
		TestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
		Intent connect = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ConnectHotspotActivity.class.getName(), connect.getComponent().getClassName());
		assertEquals("NbCafe2", ((Hotspot) connect.getParcelableExtra("INTENT_EXTRA_HOTSPOT")).ssid);
	}
}
