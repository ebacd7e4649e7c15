/*
 * Shows hotspots on a Google map around the device's location. onCreate sets up the progress bar,
 * the wi-fi manager, the sliding menu with swiping off, and a LocationTracker. onResume updates
 * the tracker's provider, runs setupMap and turns on the my-location layer, which onPause turns
 * off again. setupMap binds the map once, collects access points, centers the camera on a known
 * location and wires the camera, marker and info-window listeners. addHotspotMarkers rebuilds all
 * markers from the hotspots list, and onStop cancels a running FetchNearbyTask.
 */
package com.calteren;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.util.AccessPointScanner;
import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This activity shows nearby hotspots on a map.
 */
public class NearbyActivity extends BaseFragmentActivity {
	
	// found hotspots
	ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();

	long lastScanMillis = 0;

	// hotspot shown by each marker on the map
	HashMap<Marker, Object> markerHotspots = new HashMap<Marker, Object>();
	/**
	 * Handed to AccessPointScanner.collectAccessPoints together with the wi-fi manager each time
	 * setupMap finds map still null.
	 */
	ArrayList<AccessPoint> accessPoints = new ArrayList<AccessPoint>();

	// wi-fi manager
	private WifiManager wifiManager;

	// for tracking progress on background fetches
	ProgressBar progressBar;
	// presently selected hotspot
	Hotspot selectedHotspot;

	FetchNearbyTask lookupTask = null;
	
	// location tracking
	private LocationTracker locationUpdater;	

	// handles on the google maps object
	private SupportMapFragment mapFragment;
	/**
	 * Stays null until setupMap gets a map from the fragment. getMap can return null when the map
	 * is not ready, so every use here checks for null first.
	 */
	GoogleMap map;

	// last location returned by listener
	Location lastLocation = null;
	/**
	 * Set once the camera has been moved to lastLocation, so later setupMap calls leave the camera
	 * where it is.
	 */
	boolean cameraCentered = false;
	
	// refresh handler
	Handler handler = new Handler();	
	Runnable refreshRunnable = new NearbySearchRunnable(this);	
		
	/**
	 * Prepare and configure the map display.
	 */
	final void setupMap() {
		
		// The binding block runs only while map is null, so if getMap returned null it is tried
		// again on the next onResume.
		if (map == null) {
			mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			map = mapFragment.getMap();
			
			// fetch all active access points
			AccessPointScanner.collectAccessPoints(wifiManager, accessPoints);
			
			if (map != null) {
				if (!cameraCentered) {					
					// When no location is known yet, falls back to the network provider's last
					// known fix, which is null if none is cached.
					if (lastLocation == null) {
						LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
						if (locationManager != null) {
							lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						}
					}
					if (lastLocation != null) {
						cameraCentered = true;
						map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
					}
				}
				
				map.setOnCameraChangeListener(new CameraChangeListener(this));
				map.setInfoWindowAdapter(new HotspotInfoWindowAdapter(this));
				map.setOnMarkerClickListener(new MarkerClickListener(this));
				map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
				// locationUpdater is created in onCreate, so it already exists when onResume
				// reaches this line.
				map.setLocationSource(locationUpdater);
			}
		}
		
		// Covers a map that was bound while no location was known: the first later call that finds
		// lastLocation set centers the camera, and only once.
		if (map != null && !cameraCentered && lastLocation != null) {
			cameraCentered = true;
			map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
		}
	}

	/**
	 * Replace the map markers with the current hotspots.
	 */
	static void addHotspotMarkers(NearbyActivity activity) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Clears the map and the marker-to-hotspot table together, so no table entry points at a
		// removed marker.
		activity.map.clear();
		activity.markerHotspots.clear();
		for (Hotspot hotspot : activity.hotspots) {
			try {
				// location is stored as "latitude,longitude"
				double latitude = Double.parseDouble(hotspot.location.split(",")[0]);
				// For example "52.37,4.89" gives latitude 52.37 and longitude 4.89. A value
				// without a comma or with a non-number part throws, and the catch below skips just
				// that hotspot.
				double longitude = Double.parseDouble(hotspot.location.split(",")[1]);
				// Active hotspots get the normal overlay icon and inactive ones the grey one.
				int icon = hotspot.active ? R.drawable.map_hotspot_overlay : R.drawable.map_hotspot_overlay_grey;
				Marker marker = activity.map.addMarker(new MarkerOptions().title(hotspot.name).snippet(hotspot.description)
						.position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(icon)));
				// Lets the marker and info-window listeners look up the hotspot behind the marker
				// they receive.
				activity.markerHotspots.put(marker, hotspot);
				builder.include(new LatLng(latitude, longitude));
				// mark the selected hotspot
				if (activity.selectedHotspot != null && activity.selectedHotspot.location.compareTo(hotspot.location) == 0) {
					// The selected hotspot is matched by an identical location string, so its info
					// window opens again after the markers are rebuilt.
					marker.showInfoWindow();
				}
			} catch (Exception e) {
				// The failure is logged and the loop goes on, so one bad location never hides the
				// other markers.
				Log.w("NearbyActivity", "error adding hotspot to map", e);
			}
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Typeface thinTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Thin.ttf");
		
		setContentView(R.layout.activity_nearby);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Hidden from the start, so it appears only while a fetch is in progress.
		progressBar.setVisibility(View.GONE);
		
		wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);

		NavMenus.tileBackground(findViewById(R.id.action_bar));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(thinTypeface);

		ImageButton menuButton = (ImageButton) findViewById(R.id.button_menu);
		slidingMenu = new SlidingMenu(this);		
		NavMenus.setupSlidingMenu(this, slidingMenu);				

		menuButton.setOnClickListener(new SlidingMenuToggleListener(this));
		slidingMenu.setOnClosedListener(new SlidingEnabledListener(this));
		// Swiping starts disabled, so drag gestures on the screen are not taken by the sliding
		// menu.
		slidingMenu.setSlidingEnabled(false);
		
		// Created here so it exists before onResume passes it to updateBestProvider and before
		// setupMap sets it as the map's location source.
		locationUpdater = new LocationTracker(this);
	}
			
	@Override
	public void onPause() {
		if (map != null) {
			// Set to false on pause and back to true in onResume, so the map feature turned on by
			// setMyLocationEnabled(true) runs only while the activity is in the foreground.
			map.setMyLocationEnabled(false);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		
		// The provider is updated before setupMap, so the tracker is set up by the time the map is
		// given it as location source.
		LocationTracker.updateBestProvider(locationUpdater);
				
		setupMap();
		if (map != null) {
			// Turned back on here to pair with onPause, and only when setupMap produced a map.
			map.setMyLocationEnabled(true);
		}				
	}
	
	@Override
	protected void onStop() {	
		super.onStop();
		
		// Cancelling on stop keeps a nearby lookup from running after the activity is no longer
		// visible.
		if (lookupTask != null) {
			// in case query is currently active, make sure it's canceled...
			lookupTask.cancel(true);
		}
	}
	
}
