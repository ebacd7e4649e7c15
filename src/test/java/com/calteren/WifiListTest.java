/*
 * Tests the Wi-Fi list in MainActivity's WifiListFragment. Scan results, the joined network and
 * connectivity are set through Robolectric shadows, and hotspots are created on the stub server
 * through ApiHandler. The tests check the list's order, which networks move to the hotspot list,
 * the share prompt, the 10-second scan loop and the no-Wi-Fi view. Time is advanced in 10-second
 * looper steps so each step runs one scan. Server look-ups finish in background tasks that the
 * tests wait for with TestSupport.waitFor.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.data.SessionManager;
import com.calteren.util.ApiHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {

	Application app;
	WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The capabilities string decides security: "[ESS]" alone counts as open and gets no lock
	 * icon. The frequency is fixed at 2412 because only the other fields matter to the tests.
	 */
	static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		result.level = level;
		result.frequency = 2412;
		return result;
	}

	/** Sets the network the phone is joined to, as the system reports it. */
	static void joined(WifiManager wifi, String ssid, String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		// A COMPLETED supplicant state makes the network count as joined, not just associating.
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
	}

	static String names(WifiListFragment list) {
		ArrayList<String> names = new ArrayList<String>();
		// Reads the adapter's rows in display order. List.toString gives forms such as [Home,
		// Cafe], which the asserts compare.
		for (int i = 0; i < list.otherNetworksAdapter.getCount(); i++) {
			names.add(((AccessPoint) list.otherNetworksAdapter.getItem(i)).ssid);
		}
		return names.toString();
	}

	static int resource(ImageView view) {
		// Returns 0 when the view has no drawable, as for an open network.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void idle(int seconds) {
		// Rounds up to whole 10-second steps. idle(20) runs two scans, and idle(15) would also run
		// two, with i at 0 and 10.
		for (int i = 0; i < seconds; i += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
	}

	@Test
	public void listsScannedNetworksWithFriendsHotspotsOnTop() throws Exception {
		ApiHandler api = ApiHandler.getInstance(app);
		// Creates or fetches the user for Facebook id fb201 and keeps its user-id to own the
		// hotspot.
		String friend = api.getUser(null, new ArrayList<String>(Arrays.asList("facebook-id")),
				new ArrayList<String>(Arrays.asList("fb201")), "dev201").json.getString("user-id");
		// The favors string drink,hug holds two favors, which the friend's row later shows as two
		// children.
		api.createHotspot("Fred Friend", friend, "FriendNet", "02:00:00:00:09:04", "friendpass1",
				"everyone", "drink,hug", "", "", false);
		// Order traced: the joined Home comes first despite -70, then by signal Cafe -40,
		// FriendNet -50 and Attic -60.
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				scan("Home", "02:00:00:00:09:01", "[WPA2-PSK-CCMP][ESS]", -70),
				scan("Cafe", "02:00:00:00:09:02", "[ESS]", -40),
				scan("Attic", "02:00:00:00:09:03", "[WEP][ESS]", -60),
				scan("FriendNet", "02:00:00:00:09:04", "[WPA2-PSK-CCMP][ESS]", -50))));
		joined(wifi, "Home", "02:00:00:00:09:01");
		// Wi-Fi is reported connected, so joining Home, which no one has shared yet, brings up the
		// share prompt.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, true));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WifiListFragment list = main.wifiListFragment;
		TestSupport.waitFor(() -> list.otherNetworksAdapter.getCount() == 4);
		assertEquals("[Home, Cafe, FriendNet, Attic]", names(list));

		// connected to a network not shared yet: the share prompt, whose OK asks for its password
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_share_wifi_title), shadowOf(prompt).getTitle());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ConnectDialog") != null);
		ConnectDialogFragment dialog = (ConnectDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("ConnectDialog");
		assertEquals("Home", dialog.networkNameView.getText().toString());
		dialog.cancelButton.performClick();
		TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ConnectDialog") == null);
		// Cancelling the password dialog saves no network configuration.
		assertTrue(wifi.getConfiguredNetworks().isEmpty());

		// the next scan, 10 s on, looks the visible BSSIDs up on the server
		idle(10);
		TestSupport.waitFor(() -> list.hotspotAdapter.getCount() == 1);
		// FriendNet moved to the hotspot list, so the lower list drops it while keeping the same
		// order.
		assertEquals("[Home, Cafe, Attic]", names(list));
		assertEquals(View.VISIBLE, list.hotspotWrap.getVisibility());
		View friendRow = list.hotspotAdapter.getView(0, null, list.hotspotList);
		assertEquals("Fred Friend", ((TextView) friendRow.findViewById(R.id.profile_name)).getText().toString());
		assertEquals("FriendNet", ((TextView) friendRow.findViewById(R.id.profile_network)).getText().toString());
		assertEquals(2, ((LinearLayout) friendRow.findViewById(R.id.favors)).getChildCount());
		// Still the same dialog, so the rescan did not prompt again for Home.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

		View home = list.otherNetworksAdapter.getView(0, null, null);
		View cafe = list.otherNetworksAdapter.getView(1, null, null);
		// Rows alternate backgrounds starting with light at index 0. The WPA2 network gets the
		// lock icon and the open one none.
		assertEquals("Connected!", ((TextView) home.findViewById(R.id.text2)).getText().toString());
		assertEquals(R.drawable.ic_network_locked, resource((ImageView) home.findViewById(R.id.ic_signal_security)));
		assertEquals(0, resource((ImageView) cafe.findViewById(R.id.ic_signal_security)));
		assertEquals(R.drawable.bg_item_light, shadowOf(home.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_item_dark, shadowOf(cafe.getBackground()).getCreatedFromResId());

		// a new scan result refreshes the list
		ArrayList<ScanResult> results = new ArrayList<ScanResult>(wifi.getScanResults());
		results.add(scan("Newcomer", "02:00:00:00:09:05", "[ESS]", -30));
		shadowOf(wifi).setScanResults(results);
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		TestSupport.waitFor(() -> list.otherNetworksAdapter.getCount() == 4);
		// Newcomer at -30 is the strongest, so it sorts right after the connected Home. The count
		// stays 4 because FriendNet is still filtered out.
		assertEquals("[Home, Newcomer, Cafe, Attic]", names(list));
	}

	@Test
	public void rulesOfTheListAndTheScanLoop() throws Exception {
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				scan("Near", "02:00:00:00:09:11", "[ESS]", -40),
				scan("Shared", "02:00:00:00:09:12", "[WPA2-PSK-CCMP]", -50),
				scan("Far", "02:00:00:00:09:13", "[WPA2-PSK-CCMP]", -80))));
		joined(wifi, "Far", "02:00:00:00:09:13");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		WifiListFragment list = main.wifiListFragment;
		TestSupport.waitFor(() -> list.otherNetworksAdapter.getCount() == 3);
		// Far is joined and comes first despite -80, then Near -40 and Shared -50.
		assertEquals("[Far, Near, Shared]", names(list));

		// hotspots leave the lower list, except the connected network, which stays first
		ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();
		hotspots.add(Hotspot.fromJson(new JSONObject().put("bssid", "02:00:00:00:09:12").put("favors", "hug")
				.put("ssid", "Shared").put("uid", "u-friend")));
		// This hotspot matches the connected Far, which the next checks show stays in the lower
		// list.
		hotspots.add(Hotspot.fromJson(new JSONObject().put("bssid", "02:00:00:00:09:13").put("favors", "hug")));
		list.hotspotAdapter.setHotspots(hotspots);
		list.updateAccessPoints();
		assertEquals("[Far, Near]", names(list));
		// The adapter still holds all three points but shows two: getCount leaves out the shared
		// Shared, while getAccessPoints keeps it.
		assertEquals(3, list.otherNetworksAdapter.getAccessPoints().size());

		// a row asked for before layout is 0 high: the list takes the theme's row height instead
		list.hotspotAdapter.getView(0, null, list.hotspotList);
		list.hotspotAdapter.setHotspots(hotspots);
		// Setting the hotspots again resizes the list from the theme's row height instead of the
		// zero measured before layout.
		assertTrue(list.hotspotList.getLayoutParams().height > 0);

		// a connect request for a friend's hotspot with nobody signed in opens its connect screen
		main.getIntent().putExtra("CONNECT_SSID", "Shared");
		// Resuming reads the CONNECT_SSID extra. Shared belongs to a friend's hotspot, so its
		// connect screen opens even with nobody signed in.
		controller.pause().resume();
		assertEquals(ConnectHotspotActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// signed in and joined to a network the scan does not hold yet: no share prompt for it
		SessionManager.getInstance(app).setUid("u-list");
		joined(wifi, "Hidden", "02:00:00:00:09:19");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, true));
		list.updateAccessPoints();
		// Hidden is not in the scan results, so no share prompt is shown for it, and none was
		// shown earlier in this test.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// with no access points the server look-up is cancelled and the hotspots stay
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
		list.updateAccessPoints();
		list.fetchHotspots();
		// An empty access-point list cancels the look-up, and the two hotspots set earlier remain
		// once the task has finished.
		assertTrue(list.fetchTask.isCancelled());
		TestSupport.waitFor(() -> list.fetchTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(2, list.hotspotAdapter.getCount());

		// the scan loop stops after three failed scans in a row; a success resets the count
		shadowOf(wifi).setStartScanSucceeds(false);
		// Traced: two failed scans, then a success resets the count, then two more failures. With
		// the count at two there is no toast yet and the next scan is still queued. The third
		// failure in a row shows the toast and stops the loop.
		idle(20);
		shadowOf(wifi).setStartScanSucceeds(true);
		idle(10);
		shadowOf(wifi).setStartScanSucceeds(false);
		idle(20);
		assertFalse(ShadowToast.showedToast("Scan failed"));
		assertTrue(list.wifiScanController.hasMessages(0));
		idle(10);
		assertTrue(ShadowToast.showedToast("Scan failed"));
		assertFalse(list.wifiScanController.hasMessages(0));

		// Wi-Fi off: the no-Wi-Fi view, whose button turns Wi-Fi on; Wi-Fi on restarts the loop
		wifi.setWifiEnabled(false);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		shadowOf(Looper.getMainLooper()).idle();
		// A disabled-state broadcast shows the no-Wi-Fi view, whose button reads the turn-on-Wi-Fi
		// label.
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_wifi).getVisibility());
		assertEquals(app.getString(R.string.btn_turn_on_wifi),
				((TextView) main.findViewById(R.id.btn_wifi_text1)).getText().toString());
		main.findViewById(R.id.stop_mobile_wifi_btn).performClick();
		assertTrue(wifi.isWifiEnabled());
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.no_wifi).getVisibility());
		// The enabled broadcast hides the view and queues the scan message again, so the loop
		// restarts.
		assertTrue(list.wifiScanController.hasMessages(0));
	}
}
