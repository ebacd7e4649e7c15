package com.calteren;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.ui.ThumbnailImageView;
import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Arrays;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

import twitter4j.Twitter;

/**
 * Joins a friend's shared hotspot: the user picks the favor to return, the password comes from
 * the server, and once connected the user may post about it on the signed-in networks.
 */
public class ConnectHotspotActivity extends BaseActivity {

	AccessPoint accessPoint;
	Hotspot hotspot;
	String ownerName;
	/**
	 * The hotspot owner's uid, sent as the token of the password request (for the user's own
	 * network WifiConnectTask sends the user's uid in the same place).
	 */
	String requestToken;

	/** One check box per favor of the hotspot, in the order of INTENT_EXTRA_FAVORS. */
	CheckBox[] favorCheckBoxes;
	/** Index of the checked favor, -1 while none is checked. */
	private int selectedFavor = -1;

	WifiManager wifiManager;
	ProgressDialog progressDialog = null;
	FetchPasswordTask passwordTask = null;
	WaitForInternetTask waitForInternetTask = null;

	/**
	 * Set by FetchPasswordTask once the join is handed to the Wi-Fi manager; while true,
	 * ConnectHotspotStateReceiver follows the join, and it clears it once connected.
	 */
	boolean connecting = false;

	Twitter twitter;
	OAuthService linkedInService;
	Token linkedInToken;

	/** Set when the user is sent to the hotspot's Facebook page; the connect goes on on return. */
	private static boolean facebookPageOpened = false;

	/**
	 * Registered in onStart and unregistered in onStop, so connection broadcasts are followed only
	 * while the activity is visible.
	 */
	private final BroadcastReceiver wifiStateReceiver = new ConnectHotspotStateReceiver(this);

	/**
	 * Selects favor index: the other check boxes are unchecked, so one favor is chosen.
	 */
	static void checkFavor(ConnectHotspotActivity activity, int index) {
		// Unchecking a box fires its change listener. selectedFavor is assigned after the loop, so
		// the index holds even if such a listener resets it.
		for (int i = 0; i < activity.favorCheckBoxes.length; i++) {
			if (i != index) {
				activity.favorCheckBoxes[i].setChecked(false);
			}
		}
		activity.selectedFavor = index;
	}

	/**
	 * With no favor chosen, getNetworkId returns an empty key.
	 */
	final void onFavorUnchecked() {
		selectedFavor = -1;
	}

	/**
	 * The key of the chosen favor, sent with the password request so the server records it.
	 */
	final String getNetworkId() {
		if (selectedFavor < 0) {
			return "";
		}
		// The index is valid because the check boxes were built from the same split, in the same
		// order. For example, "a,b,c" with index 1 gives "b".
		return getIntent().getStringExtra("INTENT_EXTRA_FAVORS").split(",")[selectedFavor];
	}

	final boolean isInternetAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network, or one not yet connected, both count as no internet.
		return info != null && info.isConnected();
	}

	/**
	 * Only sets the flag read by onStart; it opens nothing itself. The flag is static, so it
	 * outlives this activity instance while the process lives.
	 */
	static void openFacebookPage() {
		facebookPageOpened = true;
	}

	/**
	 * After joining, offers to post about the connection on the signed-in networks.
	 */
	static void continueAfterConnect(ConnectHotspotActivity activity) {
		// Closes the progress dialog first so it is not left showing under the question.
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		new AlertDialog.Builder(activity)
				.setTitle("Connected to " + activity.accessPoint.ssid)
				.setMessage("Tell your friends that you are connected through Calteren?")
				.setPositiveButton("Post", new PostDialogClickListener(activity))
				.setNegativeButton("No thanks", new FinishOnDismissListener(activity))
				.create().show();
	}

	static void onSessionStateChanged(SessionState state) {
		Log.d("ConnectHotspotActivity", "Facebook session state: " + state);
	}

	/**
	 * Posts the connection to Facebook; ConnectFacebookPostCallback goes on to Twitter or LinkedIn.
	 */
	final void postToFacebook() {
		Session session = Session.getActiveSession();
		// Passing false opens only a session that can be restored without showing the login
		// screen.
		if (session == null || !session.isOpened()) {
			session = Session.openActiveSession(this, false, new SessionStatusCallback(this));
		}
		// Cancels any earlier dialog before the field is replaced, so none is left showing without
		// a reference.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = ProgressDialog.show(this, "Posting to Facebook...",
				"Please wait while we post your connection");
		Request.newStatusUpdateRequest(session,
				"I just connected to a friend's WIFI using Calteren - the best way to share and connect to your friends' WIFI networks.",
				new ConnectFacebookPostCallback(this)).executeAsync();
	}

	/**
	 * Tweets the connection with the stored Twitter credentials.
	 */
	static void shareOnTwitter(ConnectHotspotActivity activity) {
		activity.twitter = TwitterLoginActivity.signedInTwitter(activity);
		new TweetShareTask(activity).execute();
	}

	static void shareOnLinkedIn(ConnectHotspotActivity activity) {
		activity.postToLinkedIn();
	}

	/**
	 * Posts the connection to LinkedIn with the stored LinkedIn token.
	 */
	final void postToLinkedIn() {
		// Service and token are set on the activity before PostToLinkedInTask is created with it.
		linkedInService = LinkedInLoginActivity.createService();
		linkedInToken = LinkedInLoginActivity.storedToken(this);
		new PostToLinkedInTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Typeface thinTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		setContentView(R.layout.activity_connect_hotspot);

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The extras are read without checks, so the launching screen must supply the scan result,
		// hotspot, name, uid and favors.
		accessPoint = new AccessPoint((ScanResult) getIntent().getParcelableExtra("INTENT_EXTRA_SCANRESULT"));
		hotspot = (Hotspot) getIntent().getParcelableExtra("INTENT_EXTRA_HOTSPOT");
		ownerName = getIntent().getStringExtra("INTENT_EXTRA_NAME");
		requestToken = getIntent().getStringExtra("INTENT_EXTRA_UID");

		NavMenus.tileBackground(findViewById(R.id.action_bar));
		((TextView) findViewById(R.id.title)).setTypeface(thinTypeface);
		slidingMenu = new SlidingMenu(this);
		NavMenus.setupSlidingMenu(this, slidingMenu);
		findViewById(R.id.button_menu).setOnClickListener(new MenuToggleListener(slidingMenu));
		findViewById(R.id.root).setOnClickListener(new NoOpClickListener(this));

		TextView ownerView = (TextView) findViewById(R.id.profile_name);
		ownerView.setTypeface(boldTypeface);
		ownerView.setText(ownerName);
		TextView networkView = (TextView) findViewById(R.id.network_name);
		networkView.setTypeface(regularTypeface);
		networkView.setText(accessPoint.ssid);
		((ThumbnailImageView) findViewById(R.id.profile_pic))
				.setImageFromURL(getIntent().getStringExtra("INTENT_EXTRA_PROFILEPIC"));

		// one check box per favor, labelled and iconed as on the profile
		CompoundButton.OnCheckedChangeListener[] listeners = new CompoundButton.OnCheckedChangeListener[] {
				new FirstFavorCheckListener(this), new SecondFavorCheckListener(this),
				new ThirdFavorCheckListener(this) };
		// Only the first three check boxes get a listener, because only three listeners exist. Any
		// further favor toggles without updating selectedFavor.
		String[] favors = getIntent().getStringExtra("INTENT_EXTRA_FAVORS").split(",");
		LinearLayout favorsLayout = (LinearLayout) findViewById(R.id.favors);
		favorCheckBoxes = new CheckBox[favors.length];
		for (int i = 0; i < favors.length; i++) {
			CheckBox checkBox = new CheckBox(this);
			checkBox.setTypeface(regularTypeface);
			// A key not found in ProfileActivity.favorKeys still gets a check box, but with no
			// label or icon.
			int key = Arrays.asList(ProfileActivity.favorKeys).indexOf(favors[i]);
			if (key >= 0) {
				checkBox.setText(ProfileActivity.favorLabels[key]);
				checkBox.setCompoundDrawablesWithIntrinsicBounds(ProfileActivity.favorIconRes[key], 0, 0, 0);
			}
			if (i < listeners.length) {
				checkBox.setOnCheckedChangeListener(listeners[i]);
			}
			favorsLayout.addView(checkBox);
			favorCheckBoxes[i] = checkBox;
		}

		findViewById(R.id.button_connect).setOnClickListener(new ConnectClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Both the wifi-state and the supplicant-state broadcasts drive
		// ConnectHotspotStateReceiver.
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver, filter);

		// back from the hotspot's Facebook page: fetch the password and join
		if (facebookPageOpened) {
			// Cleared before the task starts, so a later onStart does not fetch the password
			// again.
			facebookPageOpened = false;
			passwordTask = new FetchPasswordTask(this);
			passwordTask.execute(new String[] { getNetworkId() });
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(wifiStateReceiver);
		// Only the dialog is cancelled on stop; the flags and any running task are left as they
		// are.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
}
