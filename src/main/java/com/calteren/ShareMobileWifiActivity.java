package com.calteren;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calteren.mywifi.WifiApManager;
import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Shares the phone's own internet connection: StartTetheringTask turns on its Wi-Fi hotspot with
 * the name and password typed here, which are kept for the next time.
 */
public class ShareMobileWifiActivity extends BaseActivity {

	EditText ssidField;
	EditText passwordField;
	Button connectButton;
	WifiApManager wifiApManager;
	StartTetheringTask tetherTask = null;
	/** Holds the PREFS_KEY_TETHER_NAME and PREFS_KEY_TETHER_PASSWORD that StartTetheringTask stores. */
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Typeface thinTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		setContentView(R.layout.activity_share_mobile_wifi);
		wifiApManager = new WifiApManager(this);
		prefs = getSharedPreferences("PREFS", MODE_PRIVATE);

		NavMenus.tileBackground(findViewById(R.id.action_bar));
		((TextView) findViewById(R.id.title)).setTypeface(thinTypeface);
		slidingMenu = new SlidingMenu(this);
		NavMenus.setupSlidingMenu(this, slidingMenu);
		findViewById(R.id.button_menu).setOnClickListener(new MenuToggleListener(slidingMenu));

		ssidField = (EditText) findViewById(R.id.ssid);
		passwordField = (EditText) findViewById(R.id.password);
		connectButton = (Button) findViewById(R.id.button_connect);
		Button cancelButton = (Button) findViewById(R.id.button_cancel);
		ssidField.setTypeface(regularTypeface);
		passwordField.setTypeface(regularTypeface);
		connectButton.setTypeface(regularTypeface);
		cancelButton.setTypeface(regularTypeface);

		// the watcher is added first, so the stored password sets the connect button's state
		passwordField.addTextChangedListener(new WifiPasswordWatcher(this));
		ssidField.setText(prefs.getString("PREFS_KEY_TETHER_NAME", ""));
		passwordField.setText(prefs.getString("PREFS_KEY_TETHER_PASSWORD", ""));

		connectButton.setOnClickListener(new LocationCheckListener(this));
		cancelButton.setOnClickListener(new FinishClickListener(this));

		// sharing runs over the phone's data plan: the user may still leave here
		new AlertDialog.Builder(this)
				.setTitle("Share your mobile internet")
				.setMessage("Please note, that your service provider might charge you extra depending on your data plan.")
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, new CancelFinishListener(this))
				.create().show();
	}
}
