/*
 * Shows the signed-in user's profile: name, avatar, linked-account status, favor statistics, and a
 * map of shared hotspots. onCreate loads typefaces, binds the views, sets up the sliding menu with
 * swiping off, gets the map and hides its fragment. onStart fills the header from SessionManager
 * and starts a new ProfileHotspotsTask after cancelling any earlier one. addHotspotMarkers draws
 * the hotspots list on the map and fits the camera around it. onStop cancels both tasks and the
 * progress dialog.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calteren.data.Hotspot;
import com.calteren.data.SessionManager;
import com.calteren.ui.ThumbnailImageView;
import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileActivity extends BaseFragmentActivity {

	boolean mapShown = false;	
	
	TextView sharedHotspotsLabel, noHotspotsLabel, userNameView, relationshipLabel, 
	favorsBalanceLabel, favorDeliveredView, favorReceivedView;

	ImageView mapButton, fbStatusIcon, twitterStatusIcon, linkedinStatusIcon;	

	GoogleMap map;
	SupportMapFragment mapFragment;

	Typeface thinTypeface, regularTypeface, boldTypeface;

	ThumbnailImageView avatarView;	
	
	// progress dialog
	ProgressDialog progressDialog = null;

	// hotspots shown on the map
	ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();

	GridView favorGrid;	

	long lastLoadMillis = 0;
	long lastRefreshMillis = 0;

	// favors delivered and received
	int deliveredCount;
	int receivedCount;

	// counts per favor type
	HashMap<String, Integer> favorDeliveredCounts = new HashMap<String, Integer>();
	HashMap<String, Integer> favorReceivedCounts = new HashMap<String, Integer>();	

	/**
	 * Parallel to favorIconRes and favorLabels: index i in all three arrays describes the same
	 * favor type. For example, index 2 pairs "fb" with ic_favor_fb_active and the label "Likes".
	 * All three arrays have five entries and must keep the same order.
	 */
	static final String[] favorKeys = new String[] {                
		"drink",
		"hug",	
		"fb",
		"twitter",	
		"song"
	};

	static final int[] favorIconRes = new int[] {
		R.drawable.ic_favor_drink_active,
		R.drawable.ic_favor_hug_active,
		R.drawable.ic_favor_fb_active,
		R.drawable.ic_favor_twitter_active,	
		R.drawable.ic_favor_song_active	
	};

	static final String[] favorLabels = new String[] {                
		"Drinks",
		"Hugs",
		"Likes",
		"Follows",
		"Songs"
	};	

	/**
	 * Both tasks are kept in fields so onStart and onStop can cancel them.
	 */
	ProfileHotspotsTask profileLoadTask = null;
	ProfileStatsTask profileRefreshTask = null;

	/**
	 * Replace the map markers with the current hotspots and fit the camera to them.
	 */
	static void addHotspotMarkers(ProfileActivity activity) {
		// Collects every position that parses, so the camera can be fitted to all drawn markers at
		// the end.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		activity.map.clear();
		// Guards the camera move below: LatLngBounds.Builder.build() throws IllegalStateException
		// when no point was included. That happens when the list is empty or no location parses.
		boolean added = false;
		for (Hotspot hotspot : activity.hotspots) {
			try {
				// location is stored as "latitude,longitude"
				double latitude = Double.parseDouble(hotspot.location.split(",")[0]);
				// For example "48.85,2.35" gives latitude 48.85 and longitude 2.35. A missing
				// comma or a non-number part throws, and the catch skips only that hotspot.
				double longitude = Double.parseDouble(hotspot.location.split(",")[1]);
				activity.map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotspot_overlay)));
				builder.include(new LatLng(latitude, longitude));
				added = true;
			} catch (Exception e) {
				// Logged and skipped, so one malformed location still lets the other markers and
				// the bounds be built.
				Log.w("ProfileActivity", "error adding hotspot to map", e);
			}
		}
		if (added) {
			// Animates the camera so that the rectangle spanning all added markers fills the map
			// view, with no padding.
			activity.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		thinTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Thin.ttf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
		boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");

		setContentView(R.layout.activity_profile);
		
		NavMenus.tileBackground(findViewById(R.id.title_container));
				
		noHotspotsLabel = (TextView) findViewById(R.id.no_hotspots);	
		sharedHotspotsLabel = (TextView) findViewById(R.id.label_shared_hotspots);
		userNameView = (TextView) findViewById(R.id.user_name);
		relationshipLabel = (TextView) findViewById(R.id.label_relationship);
		favorsBalanceLabel = (TextView) findViewById(R.id.label_favors_balance);
		favorDeliveredView = (TextView) findViewById(R.id.favor_summary_delivered);
		favorReceivedView = (TextView) findViewById(R.id.favor_summary_received);

		noHotspotsLabel.setTypeface(boldTypeface);
		sharedHotspotsLabel.setTypeface(thinTypeface);
		userNameView.setTypeface(boldTypeface);
		relationshipLabel.setTypeface(thinTypeface);
		favorsBalanceLabel.setTypeface(thinTypeface);
		favorDeliveredView.setTypeface(boldTypeface);
		favorReceivedView.setTypeface(boldTypeface);
		
		// Both labels start hidden; nothing in this class makes them visible again.
		relationshipLabel.setVisibility(View.GONE);		
		favorsBalanceLabel.setVisibility(View.GONE);
		
		mapButton = (ImageView) findViewById(R.id.button_map);
		fbStatusIcon = (ImageView) findViewById(R.id.fb_status);	
		twitterStatusIcon = (ImageView) findViewById(R.id.twitter_status);
		linkedinStatusIcon = (ImageView) findViewById(R.id.linkedin_status);

		avatarView = (ThumbnailImageView) findViewById(R.id.profile_pic);
		favorGrid = (GridView) findViewById(R.id.favor_detail_gridview);

		// The map button and the avatar each get their own listener, both constructed with this
		// activity.
		mapButton.setOnClickListener(new MapToggleListener(this));
		avatarView.setOnClickListener(new ProfileMapToggleListener(this));

		NavMenus.tileBackground(findViewById(R.id.action_bar));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(thinTypeface);

		ImageButton menuButton = (ImageButton) findViewById(R.id.button_menu);
		slidingMenu = new SlidingMenu(this);		
		NavMenus.setupSlidingMenu(this, slidingMenu);				

		menuButton.setOnClickListener(new ProfileSlidingToggleListener(this));
		
		slidingMenu.setOnClosedListener(new ProfileSlidingCloseListener(this));
		// Swiping starts disabled, so drag gestures on the profile screen are not taken by the
		// sliding menu.
		slidingMenu.setSlidingEnabled(false);
		
		if (map == null) {
			mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			// getMap may return null if the map is not ready yet; the map is only drawn on later,
			// by addHotspotMarkers.
			map = mapFragment.getMap();
		}	
		
		// Applies hide() to the map fragment in a transaction right after creation, before the first
		// frame; MapToggleListener and ProfileMapToggleListener are set on the buttons above.
		android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.hide(mapFragment);
		trans.commit();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		SessionManager session = SessionManager.getInstance(this);
		// Filled on every start rather than once in onCreate, so changes made to the session while
		// this activity was stopped show when it returns.
		userNameView.setText(session.getUsername());

		// Without a stored picture URL the avatar keeps whatever image the layout gave it.
		if (session.getProfilePic() != null) {
			avatarView.setImageFromURL(session.getProfilePic());
		}
		
		// Each of the three linked accounts maps to an active or an inactive icon, and all three
		// are re-checked on every start.
		if (session.isFacebookLoggedIn()) {				
			fbStatusIcon.setImageResource(R.drawable.profile_fb_active);
		} else {
			fbStatusIcon.setImageResource(R.drawable.profile_fb_inactive);	
		}

		if (session.isTwitterLoggedIn()) {
			twitterStatusIcon.setImageResource(R.drawable.profile_twitter_active);
		} else {
			twitterStatusIcon.setImageResource(R.drawable.profile_twitter_inactive);
		}

		if (session.isLinkedInLoggedIn()) {
			linkedinStatusIcon.setImageResource(R.drawable.profile_linkedin_active);
		} else {
			linkedinStatusIcon.setImageResource(R.drawable.profile_linkedin_inactive);
		}

		// A task left over from an earlier start is cancelled before the new one begins, so only
		// one hotspot load runs at a time.
		if (profileLoadTask != null) {
			profileLoadTask.cancel(true);
		}
		
		profileLoadTask = new ProfileHotspotsTask(this);
		profileLoadTask.execute();
	}

	@Override
	protected void onStop() {
		// Stopping cancels both background tasks and the dialog, so none of them stays active
		// after the profile leaves the screen.
		super.onStop();

		if (profileLoadTask != null) {
			profileLoadTask.cancel(true);
		}
		if (profileRefreshTask != null) {
			profileRefreshTask.cancel(true);
		}
		
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

}
