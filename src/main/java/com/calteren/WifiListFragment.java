package com.calteren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calteren.data.AccessPoint;
import com.calteren.data.Hotspot;
import com.calteren.data.SessionManager;
import com.calteren.mywifi.WifiApManager;
import com.calteren.util.NavMenus;
import com.calteren.util.AccessPointScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lists scanned access points and shared hotspots. The wifi receiver is registered in onStart and
 * unregistered in onStop, so the two calls must stay paired.
 */
public class WifiListFragment extends Fragment {
	
    ListView 				hotspotList;
    private ListView 		otherNetworksList;
    
    private ProgressBar 	progressBar;
    private View 			noWifiView, 
    						logoView;
    private TextView 		noWifiLabel, 
    						mobileWifiLabel;
    private TextView 		hotspotHeader;
    LinearLayout 			hotspotWrap;
    
    WifiManager 			wifiManager;
    private ConnectivityManager connectivityManager;
    
    WifiApManager 			wifiApManager;
    private View 			mobileWifiView;
    private View 			stopMobileWifiButton;	
    public AccessPointAdapter 	otherNetworksAdapter=null;
    public NearbyHotspotListAdapter 	hotspotAdapter=null;
    
	ScanHandler 			wifiScanController;
	WifiConnectTask 		connectTask=null;
	
	boolean 				dialogShowing=false;
	/**
	 * Static, so the share prompt is shown at most once per process, across all instances of this
	 * fragment.
	 */
	private static boolean 	promptShown;
	
	/**
	 * Broadcast receiver for receiving events related to Wifi state changes
	 */
	private BroadcastReceiver wifiReceiver=new WifiListStateReceiver(this); 
	
	/**
	 * Handle selection of an access point from the list
	 * @param accessPoint The selected access point
	 * @param hotspot Hotspot data for the access point if any exists
	 * @param isAlreadyShared Whether the signed in user already shares the access point
	 */
	final void handleSelection(AccessPoint accessPoint, Hotspot hotspot, boolean isAlreadyShared) {
        // An access point that is neither shared by the user nor has hotspot data does nothing
        // when selected.
        if(!isAlreadyShared) {
        	if(hotspot!=null) {
        		
        		// if the access point is being shared in the app, open the hotspot info activity
            	Intent connectIntent=new
            		Intent(getActivity(), ConnectHotspotActivity.class);
            	connectIntent.putExtra("INTENT_EXTRA_SCANRESULT", accessPoint.scanResult);
            	connectIntent.putExtra("INTENT_EXTRA_UID", hotspot.uid);
            	connectIntent.putExtra("INTENT_EXTRA_NAME", hotspot.name);
            	connectIntent.putExtra("INTENT_EXTRA_PROFILEPIC", hotspot.profilePic);
            	connectIntent.putExtra("INTENT_EXTRA_FAVORS", hotspot.favors);
            	connectIntent.putExtra("INTENT_EXTRA_HOTSPOT", hotspot);
            	startActivity(connectIntent);
            	
        	}
        } else if(accessPoint.bssid!=null && 
                	(wifiManager!=null && 
                	 !accessPoint.bssid.equals(wifiManager.getConnectionInfo().getBSSID()))
                	) {
        	
        	// if the user's own access point is not the current wifi network,
        	// attempt to connect to the access point
        	connectTask=new WifiConnectTask(this);
        	// Keep the task reference so onStop can cancel a connection still in progress.
        	connectTask.execute(new AccessPoint[] {accessPoint});
        	
        } else {
        	
        	// otherwise explain that the access point is already being shared by the user
        	showAlreadySharingDialog();
        	
        }
	}
	
	/**
	 * Determine if a certain access point already has an associated hotspot
	 * shared by the given user
	 * @param accessPoint The access point to compare against
	 * @param uid The unique id of the signed in user
	 * @return True iff the given access point is already being shared by the currently
	 * signed in user
	 */
    final boolean isAlreadyShared(AccessPoint accessPoint, String uid) {
    	boolean foundSharing=false;
    	HashMap<String, ArrayList<Hotspot>> hotspots=
    		hotspotAdapter.getHotspotsByKey();
    	// With no signed-in user, no hotspot map, or an empty one, the result is false.
    	if(uid!=null && hotspots!=null && hotspots.size()>0) {
    		ArrayList<Hotspot> spots=hotspots.get(accessPoint.bssid);
    		if(spots!=null) {
    			for(Hotspot spot:spots) {
    				// compareTo returning 0 means the two uids are equal strings.
    				if(uid.compareTo(spot.uid)==0) {
    					foundSharing=true;
    					break;
    				}
    			}
    		}
    	}
    	return foundSharing;
    }
    
    /**
     * Show an alert dialog explaining that the signed in user is already sharing the given network
     */
    final void showAlreadySharingDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder
		.setTitle(R.string.alert_already_sharing_title)
		.setMessage(R.string.alert_already_sharing_message)
		.setPositiveButton(R.string.alert_already_sharing_ok, new LoginOrNetworksListener(this))
		.setNegativeButton(android.R.string.cancel, new AlreadySharingCancelListener(this));
		AlertDialog dialog=builder.create();
		dialog.show();
    }
	
    /**
     * Determine if a prompt asking the user if they want to share the currently connected wifi 
     * network should be shown, and if so, show it.
     */
	final void checkSharePrompt() {
		// while the tutorial flag is still set, don't show anything
		SharedPreferences appSettings=getActivity()
			.getSharedPreferences("app_prefs", Activity.MODE_PRIVATE);
		// The key defaults to true, so the prompt can only appear after the tutorial flag has been
		// stored as false.
		boolean showTutorial=appSettings
			.getBoolean("SHOW_TUTORIAL_FLAG", true);
		if(!showTutorial) {
			// check the current connectivity
			NetworkInfo wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifi!=null && wifi.isConnected()) {
				// prompt user to share the currently connected network if this
				// is the first time the prompt has been shown and if the network isn't already 
				// being shared
				WifiInfo wifiInfo=wifiManager.getConnectionInfo();
				// The current BSSID is looked up among the access points already loaded into the
				// adapter; a network missing from them is prompted for after a later scan.
				AccessPoint wifiNetwork=otherNetworksAdapter
					.findAccessPoint(wifiInfo.getBSSID());
				if(!promptShown && wifiNetwork!=null) {
					SessionManager socialStore=
						SessionManager.getInstance(getActivity());
					String uid=socialStore.getUid();
			    	// promptShown is set before the dialog shows and is never reset, so dismissing
			    	// the prompt still counts as shown. A network the user already shares leaves
			    	// it false.
			    	if(uid==null || !isAlreadyShared(wifiNetwork, uid)) 
			    		promptShown=true;
			    	if(promptShown) {
						AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
						builder
						.setTitle(R.string.alert_share_wifi_title)
						.setMessage(R.string.alert_share_wifi_message)
						.setPositiveButton(R.string.alert_share_wifi_ok, new ConnectDialogListener(this, wifiNetwork))
						.setNegativeButton(android.R.string.cancel, null);
						AlertDialog dialog=builder.create();
						dialog.show();									
			    	}
				}
			}
		}
	}
	
	/**
	 * Change visibility of Wifi scan result views based on the Wifi state
	 */
	final void updateWifiState() {
		// Each branch also sets whether swiping and menu sliding are allowed in MainActivity.
		if(wifiManager.isWifiEnabled()) {
			
			// if wifi is enabled, show the mobile wifi view and hide the no wifi view
			if(getActivity()!=null && getActivity() instanceof MainActivity) 
				((MainActivity)getActivity()).setTitleVisible(true);
			mobileWifiView.setVisibility(View.VISIBLE);
			noWifiView.setVisibility(View.GONE);
			((MainActivity)getActivity()).setMenuSlidingEnabled(true);
			((MainActivity)getActivity()).setSwipeEnabled(true);
			
		} else {
			
			// otherwise, if wifi is not enabled, show the appropriate view:
			if(getActivity()!=null && getActivity() instanceof MainActivity) 
				((MainActivity)getActivity()).setTitleVisible(false);
			// While the mobile access point is on, swiping and menu sliding are turned off so the
			// user stays on this view with the stop option.
			if(wifiApManager.isWifiApEnabled()) {
				
				// if the mobile access point is enabled, cue the user to that effect and
				// offer them the ability to disable it
				mobileWifiView.setVisibility(View.GONE);
				mobileWifiLabel.setVisibility(View.VISIBLE);
				logoView.setVisibility(View.VISIBLE);
				noWifiLabel.setText("Please note, that your service provider might charge you extra depending on your data plan.");
				((MainActivity)getActivity()).setSwipeEnabled(false);
				((MainActivity)getActivity()).setMenuSlidingEnabled(false);

				// The same button keeps the click listener attached in onStart; only its label
				// differs between "stop sharing" and "turn on wifi".
				stopMobileWifiButton=getView().findViewById(R.id.stop_mobile_wifi_btn);
				TextView wifiButtonLabel=
					(TextView)stopMobileWifiButton.findViewById(R.id.btn_wifi_text1);
				wifiButtonLabel.setText(R.string.btn_stop_sharing_wifi);
				
			} else {
				
				// otherwise, cue the user to the fact that wifi is turned off
				mobileWifiView.setVisibility(View.VISIBLE);
				mobileWifiLabel.setVisibility(View.GONE);
				logoView.setVisibility(View.VISIBLE);
				noWifiLabel.setText("Pssst - Wifimate is more fun when WIFI is turned on.");
				((MainActivity)getActivity()).setSwipeEnabled(true);
				((MainActivity)getActivity()).setMenuSlidingEnabled(true);
				
				// Also, update the mobile AP button label
				stopMobileWifiButton=getView().findViewById(R.id.stop_mobile_wifi_btn);
				TextView wifiButtonLabel=
					(TextView)stopMobileWifiButton.findViewById(R.id.btn_wifi_text1);
				wifiButtonLabel.setText(R.string.btn_turn_on_wifi);
				
			}
			// The no-wifi view is shown in both wifi-off cases.
			noWifiView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Load the current scan results, sorted, into the access point list and check whether
	 * to prompt the user to share the connected network
	 */
	final void updateAccessPoints() {
		ArrayList<AccessPoint> accessPoints=new ArrayList<AccessPoint>();
		AccessPointScanner.collectAccessPoints(wifiManager, accessPoints);
		// Sorting relies on AccessPoint's own ordering.
		Collections.sort(accessPoints);
		otherNetworksAdapter.setAccessPoints(accessPoints);
		// Runs after the adapter has the new results, so the prompt looks up the current BSSID
		// among them.
		checkSharePrompt();
	}
	
	/**
	 * Start the task that fetches nearby hotspots
	 */
	HotspotFetchTask fetchTask=null;
	
	final void fetchHotspots() { 
		// Nothing is fetched while wifi is disabled.
		if(wifiManager.isWifiEnabled()) {
			// A fetch still running is cancelled, so only one runs and fetchTask always refers to
			// the latest.
			if(fetchTask!=null) fetchTask.cancel(true);
			fetchTask=new HotspotFetchTask(this);
			fetchTask.execute();
		}
	}
	
	/**
	 * Notify both adapters that their data changed, causing the list views to reflect any
	 * changes
	 */
	public final void refreshAdapters() {
		if(otherNetworksAdapter!=null) otherNetworksAdapter.notifyDataSetChanged();
		if(hotspotAdapter!=null) hotspotAdapter.notifyDataSetChanged();
	}
	
	long lastUpdate=0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// System services are obtained on attach, so they exist before onStart calls
		// updateWifiState.
		wifiManager=(WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
		connectivityManager=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiApManager=new WifiApManager(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wifiScanController=new ScanHandler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wifilist, container, false);
	}

	ProgressDialog progressDialog=null;
	
	@Override
	public void onResume() {
		// if this is being launched from a connect intent
		// determine if we're connecting to an access point that has an associated hotspot
		// if so, continue with connection to hotspot
		String ssid=null;
		if(getActivity().getIntent()!=null) {
			ssid=getActivity().getIntent().getStringExtra("CONNECT_SSID");
		}
		if(ssid!=null && otherNetworksList!=null) {
			AccessPoint accessPoint=
				otherNetworksAdapter.findAccessPointBySsid(ssid);
			Hotspot hotspot=hotspotAdapter.findHotspot(ssid);
			// Continue only when both the access point and its hotspot are found for the requested
			// SSID.
			if(accessPoint!=null && hotspot!=null) {
				// Overwrite the extra so the same connect request is not handled again on the next
				// resume.
				getActivity().getIntent().putExtra("CONNECT_SSID", "");
	            handleSelection(accessPoint, hotspot, 
            		this.isAlreadyShared(accessPoint, 
            			SessionManager.getInstance(getActivity()).getUid()));
			} 
		}
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Views are looked up on every start, after onCreateView has made getView() non-null.
		hotspotList=(ListView)getView().findViewById(R.id.calteren_networks);
		otherNetworksList=(ListView)getView().findViewById(R.id.other_networks);
		progressBar=(ProgressBar)getView().findViewById(R.id.progress);
		logoView=getView().findViewById(R.id.logo);
		noWifiView=getView().findViewById(R.id.no_wifi);
		mobileWifiLabel=(TextView)getView().findViewById(R.id.label_mobilewifi);
		mobileWifiLabel.setTypeface(((MainActivity)getActivity()).regularTypeface);
		noWifiLabel=(TextView)getView().findViewById(R.id.label_nowifi);
		noWifiLabel.setTypeface(((MainActivity)getActivity()).lightTypeface);
		hotspotWrap=(LinearLayout)getView().findViewById(R.id.calteren_wrap); 
		hotspotHeader=(TextView)getView().findViewById(R.id.hotspot_list_header);
		hotspotHeader.setTypeface(((MainActivity)getActivity()).lightTypeface);
		
		mobileWifiView=getView().findViewById(R.id.mobile_wifi);
		TextView mobileText=
			(TextView)getView().findViewById(R.id.mobile_wifi_text1);
		mobileText.setTypeface(((MainActivity)getActivity()).thinTypeface);
		mobileText=
				(TextView)getView().findViewById(R.id.mobile_wifi_text2);
		mobileText.setTypeface(((MainActivity)getActivity()).regularTypeface);
		mobileWifiView.setOnClickListener(new OpenShareMobileClickListener(this));
		
		stopMobileWifiButton=getView().findViewById(R.id.stop_mobile_wifi_btn);
		mobileText=(TextView)getView().findViewById(R.id.btn_wifi_text1);
		mobileText.setTypeface(((MainActivity)getActivity()).regularTypeface);
		stopMobileWifiButton.setOnClickListener(new EnableWifiClickListener(this));
		
		// init background tiling
		NavMenus.tileBackground(stopMobileWifiButton);
		NavMenus.tileBackground(mobileWifiView);
		NavMenus.tileBackground(noWifiView);
		NavMenus.tileBackground(getView().findViewById(R.id.root));
		
		// attach item click listeners
		otherNetworksList.setOnItemClickListener(new AccessPointClickListener(this));
		hotspotList.setOnItemClickListener(new HotspotClickListener(this));
		
		// init adapters
		if(hotspotAdapter==null) {
			hotspotAdapter=new NearbyHotspotListAdapter(this);
			hotspotList.setAdapter(hotspotAdapter);
		}
		if(otherNetworksAdapter==null) {
			otherNetworksAdapter=new AccessPointAdapter(this);
			otherNetworksList.setAdapter(otherNetworksAdapter);
		}
		// A view made anew (the fragment detached and attached again) has lists with no adapter.
		if(hotspotList.getAdapter()==null) hotspotList.setAdapter(hotspotAdapter);
		if(otherNetworksList.getAdapter()==null) otherNetworksList.setAdapter(otherNetworksAdapter);
		
		// register broadcast receiver for wifi state changes
		IntentFilter wifiFilter=new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// Must be balanced by the unregisterReceiver call in onStop; unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		getActivity().registerReceiver(wifiReceiver, wifiFilter);
		
		updateWifiState();
		// A system scan is requested only while wifi is on. fetchHotspots checks wifi again on its
		// own.
		if(wifiManager.isWifiEnabled()) wifiScanController.requestScan();	
		
		fetchHotspots();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancel running work and the scan so no result arrives after the receiver is
		// unregistered.
		if(fetchTask!=null) fetchTask.cancel(true);
		if(connectTask!=null) connectTask.cancel(true);
		if(progressDialog!=null) progressDialog.cancel();
		wifiScanController.cancelScan();
		getActivity().unregisterReceiver(wifiReceiver);
	}
		
}
