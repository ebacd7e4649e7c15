/*
 * Covers joining a network from the main screen's other-networks list: a tap through the GPS and
 * password dialogs, the supplicant broadcasts that drive progress and status, and the hand-off to
 * the share screen once Wi-Fi is up. A table test then feeds connectToNetwork WEP and WPA keys and
 * checks when each key is stored raw, quoted or left out. Helpers send a supplicant state and read
 * back the last enabled configuration or the first row's status text.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calteren.data.AccessPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JoinNetworkTest {

	Application app;
	WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Idling the main looper delivers the broadcast to registered receivers before the caller
	 * asserts.
	 */
	void supplicant(SupplicantState state) {
		app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	WifiConfiguration lastConfiguration() {
		// The shadow WifiManager's last enabled network id, looked up among its stored
		// configurations.
		return shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
	}

	String status(MainActivity main) {
		// Builds a fresh row view for item 0 and reads its status line.
		return ((TextView) main.wifiListFragment.otherNetworksAdapter.getView(0, null, null)
				.findViewById(R.id.text2)).getText().toString();
	}

	@Test
	public void joinsATappedNetworkAndOpensTheShareScreen() throws Exception {
		TestSupport.signInWithFacebook("fb301:joe:Joe Join");
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				WifiListTest.scan("Garden", "02:00:00:00:0a:01", "[WPA2-PSK-CCMP][ESS]", -50))));
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> main.wifiListFragment.otherNetworksAdapter.getCount() == 1);

		// tap: GPS is off, so its dialog comes first; connect without GPS opens the password dialog
		((ListView) main.findViewById(R.id.other_networks)).performItemClick(null, 0, 0);
		AlertDialog noGps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_no_gps_title), shadowOf(noGps).getTitle());
		// The negative button is the connect-without-GPS choice.
		noGps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ConnectDialog") != null);
		ConnectDialogFragment dialog = (ConnectDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("ConnectDialog");
		assertEquals("Garden", dialog.networkNameView.getText().toString());
		dialog.passwordField.setText("garden pass");
		dialog.connectButton.performClick();
		// The dialog removes itself once connect is pressed, so the configuration is ready after
		// this wait.
		TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ConnectDialog") == null);

		WifiConfiguration configuration = lastConfiguration();
		assertEquals("\"Garden\"", configuration.SSID);
		assertEquals("\"garden pass\"", configuration.preSharedKey);
		assertTrue(shadowOf(wifi).wasConfigurationSaved());
		// The row shows the status with a leading space at this point.
		assertEquals(" Connecting...", status(main));

		// the supplicant's broadcasts
		supplicant(SupplicantState.ASSOCIATING);
		Dialog progress = ShadowDialog.getLatestDialog();
		// ASSOCIATING raises a progress dialog, which COMPLETED later dismisses.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		WifiListTest.joined(wifi, "Garden", "02:00:00:00:0a:01");
		supplicant(SupplicantState.COMPLETED);
		assertFalse(progress.isShowing());
		assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
		assertEquals("Connected!", status(main));

		// Clearing earlier started activities makes the next read return the share screen started
		// by the network-state broadcast.
		shadowOf(main).clearNextStartedActivities();
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)));
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareConnectionActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("02:00:00:00:0a:01", share.getStringExtra("INTENT_EXTRA_BSSID"));
		assertEquals("garden pass", share.getStringExtra("INTENT_EXTRA_PASSWORD"));
		assertEquals("Garden", share.getStringExtra("INTENT_EXTRA_SSID"));
	}

	@Test
	public void configurationRules() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 64 hex digits in mixed case, the length of a raw WPA key.
		String hex64 = "0123456789abcdef0123456789ABCDEF0123456789abcdef0123456789abcdef";
		// A WEP key of 10 hex digits is stored raw, while 12 hex digits or a non-hex g is quoted
		// and an empty one sets no key; a WPA key is raw only at exactly 64 hex digits, so 63
		// digits or an x among them is quoted.
		String[][] cases = {
				// capabilities, password, the key the configuration gets
				{"[WEP]", "0123456789", "0123456789"},
				{"[WEP]", "0123456789ab", "\"0123456789ab\""},
				{"[WEP]", "012345678g", "\"012345678g\""},
				{"[WEP]", "", null},
				{"[WPA2-PSK-CCMP]", hex64, hex64},
				{"[WPA2-PSK-CCMP]", hex64.substring(1), "\"" + hex64.substring(1) + "\""},
				{"[WPA2-PSK-CCMP]", hex64.replace('a', 'x'), "\"" + hex64.replace('a', 'x') + "\""}};
		for (int i = 0; i < cases.length; i++) {
			boolean wep = cases[i][0].equals("[WEP]");
			// Each case gets its own BSSID, case 3 using 02:00:00:00:0a:13, so selectedBssid
			// proves this call set it.
			String bssid = "02:00:00:00:0a:1" + i;
			main.connectToNetwork(new AccessPoint(WifiListTest.scan("Net " + i, bssid, cases[i][0], -50)),
					cases[i][1]);
			WifiConfiguration configuration = lastConfiguration();
			assertEquals("\"Net " + i + "\"", configuration.SSID);
			// The password is the failure message, naming the case; WEP keys go to wepKeys[0], the
			// others to preSharedKey.
			assertEquals(cases[i][1], cases[i][2], wep ? configuration.wepKeys[0] : configuration.preSharedKey);
			// WEP networks use key management NONE, WPA ones WPA_PSK.
			assertTrue(configuration.allowedKeyManagement.get(wep ? WifiConfiguration.KeyMgmt.NONE
					: WifiConfiguration.KeyMgmt.WPA_PSK));
			assertTrue(shadowOf(wifi).isNetworkEnabled(configuration.networkId));
			assertEquals(bssid, main.selectedBssid);
			assertEquals("Connecting...", main.statusText);
		}

		// an attempt that ends disconnected is reported as a wrong password
		supplicant(SupplicantState.ASSOCIATING);
		// DISCONNECTED follows ASSOCIATING here, the sequence of an attempt that started and
		// dropped.
		supplicant(SupplicantState.DISCONNECTED);
		assertEquals("Connection failed, wrong password?", ShadowToast.getTextOfLatestToast());
		// The failure clears the status text and the enabled flag.
		assertNull(main.statusText);
		assertFalse(main.networkEnabled);
	}
}
