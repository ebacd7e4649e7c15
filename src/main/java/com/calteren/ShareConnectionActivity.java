package com.calteren;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.calteren.ui.FavorToggleButton;
import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Arrays;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

import twitter4j.Twitter;

/**
 * Shares a network with friends in return for favors, or edits one of the user's shared networks
 * (editingExisting); after a new share the user may post about it on the signed-in networks.
 */
public class ShareConnectionActivity extends BaseActivity {

	/** Whom each share type (the tab index) shares with, as the server stores it. */
	static final String[] SHARED_WITH = new String[] { "friends", "friends-of-friends", "everyone", "me" };

	String ssid;
	String bssid;
	String password;
	boolean isMobile = false;
	/** Opened from My shared hotspots: the hotspot is updated, not created. */
	boolean editingExisting = false;

	/**
	 * Indexes SHARED_WITH and shareTabs, so it must stay within 0..3.
	 */
	int shareType = 0;
	String fbAttrib = null;
	Location lastLocation = null;

	ProgressDialog progressDialog = null;
	ShareHotspotTask shareTask = null;

	Twitter twitter;
	OAuthService linkedInService;
	Token linkedInToken;

	private RadioButton[] shareTabs;
	private FavorToggleButton[] favorButtons;
	private LocationManager locationManager;
	private final LocationListener locationListener = new ShareLocationListener(this);

	final void setShareType(int type) {
		shareType = type;
		// Checking the tab keeps the radio state in step with shareType when the type is set from
		// code.
		shareTabs[type].setChecked(true);
	}

	static String getSharedWith(ShareConnectionActivity activity) {
		// A shareType outside 0..3 throws ArrayIndexOutOfBoundsException.
		return SHARED_WITH[activity.shareType];
	}

	/** The keys of the checked favors. */
	final ArrayList<String> getSelectedFavors() {
		// Keys are in favorButtons order, not the order in which they were checked.
		ArrayList<String> favors = new ArrayList<String>();
		for (FavorToggleButton button : favorButtons) {
			if (button.isChecked()) {
				favors.add(button.getTypeName());
			}
		}
		return favors;
	}

	/**
	 * Runs after every favor change: a hotspot asks for at most three favors (the connect screen
	 * offers three check boxes), so with three checked the other toggles are disabled.
	 */
	final void updateShareButton() {
		boolean full = getSelectedFavors().size() >= 3;
		for (FavorToggleButton button : favorButtons) {
			// Checked toggles stay enabled, so a full selection can still be reduced.
			button.setEnabled(!full || button.isChecked());
		}
	}

	/**
	 * After a new share, offers to post about it on the signed-in networks.
	 */
	static void showShareDoneDialog(ShareConnectionActivity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("Hotspot shared")
				.setMessage("Tell your friends that you share " + activity.ssid + " on Calteren?")
				.setPositiveButton("Post", new ShareDoneDialogListener(activity))
				.setNegativeButton("No thanks", new ExitDialogOkListener(activity))
				.create().show();
	}

	static void onSessionStateChanged(SessionState state) {
		Log.d("ShareConnectionActivity", "Facebook session state: " + state);
	}

	/**
	 * Posts the share to Facebook; FacebookPostCallback goes on to Twitter or LinkedIn.
	 */
	final void postToFacebook() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			// Passing false opens only a session that can be restored without showing the login
			// screen.
			session = Session.openActiveSession(this, false, new FacebookSessionCallback(this));
		}
		// Cancels any earlier dialog before the field is replaced, so none is left showing without
		// a reference.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = ProgressDialog.show(this, "Posting to Facebook...",
				"Please wait while we post your hotspot");
		Request.newStatusUpdateRequest(session,
				"I just shared my WIFI hotspot using Calteren - the best way to share and connect to your friends' WIFI networks.",
				new FacebookPostCallback(this)).executeAsync();
	}

	/**
	 * Tweets the share with the stored Twitter credentials.
	 */
	static void shareToTwitter(ShareConnectionActivity activity) {
		// The client is stored on the activity before TwitterPostTask is created with it.
		activity.twitter = TwitterLoginActivity.signedInTwitter(activity);
		new TwitterPostTask(activity).execute();
	}

	/**
	 * Posts the share to LinkedIn with the stored LinkedIn token.
	 */
	static void shareToLinkedIn(ShareConnectionActivity activity) {
		// Service and token are set on the activity before LinkedInPostTask is created with it.
		activity.linkedInService = LinkedInLoginActivity.createService();
		activity.linkedInToken = LinkedInLoginActivity.storedToken(activity);
		new LinkedInPostTask(activity).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Typeface thinTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		setContentView(R.layout.activity_share_connection);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Intent intent = getIntent();
		bssid = intent.getStringExtra("INTENT_EXTRA_BSSID");
		ssid = intent.getStringExtra("INTENT_EXTRA_SSID");
		password = intent.getStringExtra("INTENT_EXTRA_PASSWORD");
		isMobile = intent.getBooleanExtra("INTENT_EXTRA_ISMOBILE", false);
		// Editing is recognized only by the presence of the share type extra, whatever its value.
		editingExisting = intent.hasExtra("INTENT_EXTRA_SHARETYPE");

		NavMenus.tileBackground(findViewById(R.id.action_bar));
		((TextView) findViewById(R.id.title)).setTypeface(thinTypeface);
		slidingMenu = new SlidingMenu(this);
		NavMenus.setupSlidingMenu(this, slidingMenu);
		findViewById(R.id.button_menu).setOnClickListener(new MenuToggleListener(slidingMenu));
		findViewById(R.id.root).setOnClickListener(new ShareConnectionEmptyClickListener(this));

		TextView networkView = (TextView) findViewById(R.id.network_name);
		networkView.setTypeface(regularTypeface);
		networkView.setText(ssid);

		shareTabs = new RadioButton[] { (RadioButton) findViewById(R.id.share_tab_0),
				(RadioButton) findViewById(R.id.share_tab_1), (RadioButton) findViewById(R.id.share_tab_2),
				(RadioButton) findViewById(R.id.share_tab_3) };
		shareTabs[0].setOnClickListener(new ShareTabZeroClickListener(this));
		shareTabs[1].setOnClickListener(new ShareTabOneClickListener(this));
		shareTabs[2].setOnClickListener(new ShareTabTwoClickListener(this));
		shareTabs[3].setOnClickListener(new ShareTabThreeClickListener(this));

		// the favor toggles by FavorToggleButton type: drink, hug, Facebook like, Twitter follow, song
		favorButtons = new FavorToggleButton[] { (FavorToggleButton) findViewById(R.id.favor_drink),
				(FavorToggleButton) findViewById(R.id.favor_hug), (FavorToggleButton) findViewById(R.id.favor_fb),
				(FavorToggleButton) findViewById(R.id.favor_twitter),
				(FavorToggleButton) findViewById(R.id.favor_song) };
		// Each type pairs with the toggle at the same index in favorButtons, so the song toggle
		// gets 5. The two arrays must keep the same length and order.
		int[] types = new int[] { 0, 1, 2, 3, 5 };
		TextView fbLabel = (TextView) findViewById(R.id.label_fb);
		fbLabel.setTypeface(regularTypeface);

		// an edited hotspot shows its stored type, favors and attribution
		if (editingExisting) {
			fbAttrib = intent.getStringExtra("INTENT_EXTRA_FB_ATTRIB");
			// A null or empty attribution leaves the label's default text.
			if (fbAttrib != null && fbAttrib.length() > 0) {
				fbLabel.setText(getString(R.string.activity_shareconnection_fb_toggle_label) + " " + fbAttrib);
			}
			// The stored type must be within 0..3, because setShareType indexes shareTabs with it.
			setShareType(intent.getIntExtra("INTENT_EXTRA_SHARETYPE", 0));
		} else {
			setShareType(0);
		}
		String favors = intent.getStringExtra("INTENT_EXTRA_FAVORS");
		for (int i = 0; i < favorButtons.length; i++) {
			// The type is set before the check, so getTypeName answers for this button's own type.
			favorButtons[i].setType(types[i]);
			// checked before the listener is set, so a stored Facebook like asks for no page
			favorButtons[i].setChecked(favors != null
					&& Arrays.asList(favors.split(",")).contains(favorButtons[i].getTypeName()));
			// Every toggle shares one listener class, each with its own instance.
			favorButtons[i].setOnCheckedChangeListener(new FacebookLikeCheckListener(this));
		}
		// Applies the three-favor limit to the stored favors before the user changes any.
		updateShareButton();

		Button shareButton = (Button) findViewById(R.id.button_share);
		shareButton.setTypeface(regularTypeface);
		shareButton.setOnClickListener(new ShareSubmitListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// every enabled provider reports its fixes to ShareLocationListener
		for (String provider : locationManager.getProviders(true)) {
			// Zero time and zero distance ask for every fix a provider delivers.
			locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the requests made in onStart, so no fixes arrive while the activity is
		// hidden.
		locationManager.removeUpdates(locationListener);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
}
