package com.calteren;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiConfiguration.Protocol;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calteren.data.AccessPoint;
import com.calteren.data.SessionManager;
import com.calteren.util.GcmRegistration;
import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends BaseFragmentActivity {

	public String selectedBssid = null;
	String selectedPassword = null;
	public boolean networkEnabled = true;
	public String statusText = null;
	
	// UI components
	WifiListFragment wifiListFragment;	
	View actionBar;	
	ImageButton menuButton;

	// misc user interface components
	TextView titleView;
	View splashView;	
	Typeface thinTypeface, regularTypeface, lightTypeface;

	// network managers
	WifiManager wifiManager;

	ProgressDialog progressDialog = null;

	boolean firstStart;
	boolean swipeEnabled = true;

	private long lastBackPressMillis;

	@Override
	public void onBackPressed() {
		long back = System.currentTimeMillis();
		// The back press is passed on when the sliding menu reports true from isMenuShowing() or when
		// it comes within 2000 ms of the previous one; otherwise it only records the time and shows a
		// hint, so a single press never leaves the screen.
		if ((slidingMenu != null && slidingMenu.isMenuShowing()) || (back - lastBackPressMillis) < 2000) {
			super.onBackPressed();
		} else {
			lastBackPressMillis = back;
			Toast.makeText(this, getString(R.string.exit_double_back_txt), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		thinTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Thin.ttf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
		lightTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");

		// network manager
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// setup view components
		setContentView(R.layout.activity_main);
				
		splashView = findViewById(R.id.splash);
		wifiListFragment = (WifiListFragment) getSupportFragmentManager().findFragmentById(R.id.wifi_list);

		// A registration is started only for a logged-in user whose stored registration id is
		// empty, so a relaunch with an id already saved makes no new request.
		if (SessionManager.getInstance(this).getUid() != null && GcmRegistration.getRegistrationId(this).length() == 0) {
			// logged in, but no registration id stored yet
			GcmRegistration.registerInBackground(this);
		}
								
		actionBar = findViewById(R.id.action_bar);
		NavMenus.tileBackground(actionBar);

		titleView = (TextView) findViewById(R.id.title);
		// assign custom font to title
		titleView.setTypeface(thinTypeface);

		menuButton = (ImageButton) findViewById(R.id.button_menu);

		slidingMenu = new SlidingMenu(this);
		NavMenus.setupSlidingMenu(this, slidingMenu);

		menuButton.setOnClickListener(new MainButtonClickListener(this));

		// Lets onStart show the splash only on the first start after creation; later restarts of
		// the same instance skip it.
		firstStart = true;
	}

	public final void setTitleVisible(boolean visible) {
		if (titleView != null) {
			if (visible) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void setMenuSlidingEnabled(boolean enabled) {
		slidingMenu.setSlidingEnabled(enabled);
	}

	public final void setSwipeEnabled(boolean state) {
		swipeEnabled = state;
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		super.onNewIntent(intent);
	}
	
	private BroadcastReceiver wifiStateReceiver = new WifiStateReceiver(this);

	@Override
	protected void onStart() {
		super.onStart();

		// register to receive events related to wi-fi state changes
		IntentFilter wifiIntentFilter = new IntentFilter();
		wifiIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Registered on every start and unregistered in onStop, so the two calls stay paired;
		// moving either one unbalances the receiver.
		registerReceiver(wifiStateReceiver , wifiIntentFilter);
		
		SharedPreferences settings = getSharedPreferences("app_prefs", MODE_PRIVATE);
		boolean showTutorial = settings.getBoolean("SHOW_TUTORIAL_FLAG", true);
		if (showTutorial) {			
			startActivity(new Intent(this, TutorialActivity.class));
			// The tutorial replaces this screen: the activity finishes itself, and the splash and
			// action bar below are never set up on this pass.
			finish();			
		} else {
			if (firstStart) {			
				firstStart = false;
				splashView.setVisibility(View.VISIBLE);					
				NavMenus.tileBackground(splashView);
				NavMenus.tileBackground(findViewById(R.id.mobile_wifi));
								
				actionBar.setVisibility(View.GONE);					
				// The action bar stays hidden and the splash stays up for 3000 ms until
				// ToggleViewsRunnable runs.
				splashView.postDelayed(new ToggleViewsRunnable(this), 3000L);						
			} else {
				splashView.setVisibility(View.GONE);
				actionBar.setVisibility(View.VISIBLE);					
			}
		}
	}

	/**
	 * Handle an attempt to join a given access point.
	 * 
	 * @param accessPoint point to attempt to join
	 * @param password password specified by the user
	 */
	public final void connectToNetwork(AccessPoint accessPoint, String password) {

		// stores configuration for wi-fi network
		WifiConfiguration wifiConfiguration = new WifiConfiguration();

		String quotedSSID = AccessPoint.convertToQuotedString(accessPoint.ssid);
		wifiConfiguration.SSID = quotedSSID;

		// keep track of the network being joined
		selectedBssid = accessPoint.bssid;
		selectedPassword = password;
		
		// security type 1: WEP
		if (accessPoint.security == 1) {
			wifiConfiguration.hiddenSSID = true;
			wifiConfiguration.status = WifiConfiguration.Status.DISABLED;
			wifiConfiguration.priority = 40;

			wifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE);
			// make sure we try all WPA protocols
			wifiConfiguration.allowedProtocols.set(Protocol.RSN);
			wifiConfiguration.allowedProtocols.set(Protocol.WPA);

			wifiConfiguration.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
			wifiConfiguration.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
			
			// try all WPA ciphers
			wifiConfiguration.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
			wifiConfiguration.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
			
			// try multiple group ciphers
			wifiConfiguration.allowedGroupCiphers.set(GroupCipher.WEP40);
			wifiConfiguration.allowedGroupCiphers.set(GroupCipher.WEP104);

			// check if password is either in hex or ascii format
			if (password.length() != 0) {
				int length = password.length();
				// hex keys of 40, 104 or 232 bits
				if((length == 10 || length == 26 || length == 58) &&
						password.matches("[0-9A-Fa-f]*")) {
					wifiConfiguration.wepKeys[0] = password;
				} else {
					wifiConfiguration.wepKeys[0] = '"' + password + '"';
				}
			}			
			wifiConfiguration.wepTxKeyIndex = 0;
		}
		// security type 2: WPA
		else if (accessPoint.security == 2) {            
			wifiConfiguration.allowedKeyManagement.set(KeyMgmt.WPA_PSK); 

			// 64 hex digits are a raw key, anything else is a passphrase
			if (password.matches("[0-9A-Fa-f]{64}")) {
				wifiConfiguration.preSharedKey = password;
			} else {
				wifiConfiguration.preSharedKey = '"' + password + '"';
			}            
		}

		int netId = wifiManager.addNetwork(wifiConfiguration);

		wifiManager.saveConfiguration();
		// Disconnects before enabling the new network; enableNetwork with true disables the other
		// configured networks, and reconnect is called at the end whether or not enabling worked.
		wifiManager.disconnect();

		networkEnabled = wifiManager.enableNetwork(netId, true);
		// statusText and the list refresh change only on success; on failure networkEnabled stays
		// false for other readers.
		if (networkEnabled) {
			statusText = "Connecting...";	    	
			wifiListFragment.refreshAdapters();
		} else {
			Toast.makeText(this, "Connection failed, wrong password?", Toast.LENGTH_LONG).show();
		}
		wifiManager.reconnect();
	}


	@Override
	protected void onStop() {
		super.onStop();

		// reset current state
		selectedBssid = null;
		unregisterReceiver(wifiStateReceiver);
		
		if (progressDialog != null) {
			progressDialog.cancel();	
		}
	}

}
