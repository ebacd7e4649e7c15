/*
 * Tests the screen for sharing the phone's own mobile hotspot, opened from the main list's
 * mobile-Wi-Fi view. It checks that the name and password come from stored preferences, and that
 * Connect is enabled only for passwords of at least eight characters. It also checks the no-GPS
 * dialog, which either opens the location settings or goes on to the tethering task. That task
 * fails on this host with a toast, and the screen stays open until Cancel.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareMobileWifiTest {

	Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the screen from the list screen's mobile-Wi-Fi view. */
	ShareMobileWifiActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mobile_wifi).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareMobileWifiActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShareMobileWifiActivity.class, intent).setup().get();
	}

	@Test
	public void keptFieldsEightCharacterRuleAndTheTetheringResult() throws Exception {
		// The values are written before the screen opens, so its fields are filled from PREFS when
		// it starts.
		app.getSharedPreferences("PREFS", 0).edit().putString("PREFS_KEY_TETHER_NAME", "PhoneAP")
				.putString("PREFS_KEY_TETHER_PASSWORD", "kept-pass").commit();
		ShareMobileWifiActivity activity = open();
		assertEquals("PhoneAP", activity.ssidField.getText().toString());
		assertEquals("kept-pass", activity.passwordField.getText().toString());
		assertTrue(activity.connectButton.isEnabled());
		// Seven characters disable Connect and eight enable it, so eight is the minimum length.
		activity.passwordField.setText("1234567");
		assertFalse(activity.connectButton.isEnabled());
		activity.passwordField.setText("12345678");
		assertTrue(activity.connectButton.isEnabled());

		// GPS off: the dialog offers the settings, or going on without it, which runs the task;
		// the task fails on this host
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		activity.connectButton.performClick();
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.alert_no_gps_title), shadowOf(gps).getTitle());
		// The positive button opens the system location settings instead of starting the task.
		gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
				shadowOf(activity).getNextStartedActivity().getAction());
		activity.connectButton.performClick();
		gps = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button goes on without GPS and runs the tethering task.
		gps.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> "Unable to start your WIFI...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// The stored password is still "kept-pass", even though the field now holds "12345678", so
		// the failed start did not save the fields.
		assertEquals("kept-pass", app.getSharedPreferences("PREFS", 0).getString("PREFS_KEY_TETHER_PASSWORD", null));

		// Cancel closes the screen
		activity.findViewById(R.id.button_cancel).performClick();
		assertTrue(activity.isFinishing());
	}
}
