package com.calteren;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Session;
import com.calteren.data.SessionManager;
import com.calteren.util.GcmRegistration;
import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Screen for connecting Facebook, Twitter and LinkedIn accounts. It runs either in login mode or
 * to share an access point, which comes from the intent or from the PREF_TEMP store.
 */
public class SocialConnectActivity extends BaseFragmentActivity {
	
	String 				ssid;
	String 				bssid;
	String 				password;
	SessionManager 		socialStore;
	
	TextView 			bodyText;
	TextView 			titleView;
	Typeface 			typefaceRegular, 
						typefaceThin, 
						typefaceBold;
	
	Button 				shareButton, 
						cancelButton;
	
	View 				fbConnectView, 
						twitterConnectView, 
						linkedinConnectView;
	
	ImageView 			fbIcon, 
						twitterIcon, 
						linkedinIcon;
	
	TextView 			fbStatus, 
						twitterStatus, 
						linkedinStatus;
	
	boolean 			isMobile=false;
	
	ProgressDialog 		progressDialog=null;
	FacebookConnectTask syncTask=null;
	DisconnectTask 		pendingTask=null;
	
	Request 			meRequest=null;
	
	boolean 			loginMode=false;
	boolean				isResumed=false;
	
	Session.StatusCallback sessionCallback=new FacebookConnectSessionCallback(this);

	/**
	 * Ask the user to confirm disconnecting a social network
	 * @param network 0 for Facebook, 1 for Twitter, 2 for LinkedIn
	 */
	void showDisconnectDialog(int network) {
		// Any network index other than 0, 1 or 2 leaves the name empty, so the title and message
		// then show no network name.
		String networkName="";
		switch(network) {
			case 0:
				networkName="Facebook";
				break;
			case 1:
				networkName="Twitter";
				break;
			case 2:
				networkName="LinkedIn";
				break;
			default:
				break;
		}
		
		// count the connected networks
		int connectedCount=socialStore.isFacebookLoggedIn()?1:0;
		if(socialStore.isTwitterLoggedIn()) connectedCount++;
		if(socialStore.isLinkedInLoggedIn()) connectedCount++;
		
		// when only one network is connected, remind the user of the shared hotspots
		String sharingNote=(connectedCount==1)
			? " If you no longer want to share your networks, please make sure to delete your networks from \"My shared hotspots\" as well."
			: "";
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder
		.setTitle("Disconnect "+networkName)
		.setMessage("Are you sure you want to disconnect "+networkName+"?"+sharingNote)
		.setPositiveButton("Disconnect", new DisconnectConfirmListener(this, network))
		.setNegativeButton("Cancel", new DismissDialogListener(this));
		builder.create().show();
	}
	
	/**
	 * Request the Facebook user of the given session while showing a progress dialog
	 * @param session The open Facebook session
	 */
	void requestFacebookUser(Session session) {
		meRequest=Request.newMeRequest(session, new FacebookUserCallback(this, session));
		// Cancel any earlier dialog before replacing the reference, so at most one is on screen
		// and onStop can still cancel the one that is showing.
		if(progressDialog!=null) progressDialog.cancel();
		progressDialog=ProgressDialog.show(this, "Connecting to FB...", 
			"Please wait while we connect to your Facebook account");
		// The dialog is already showing when the request starts, so the wait covers the whole
		// asynchronous request.
		meRequest.executeAsync();
	}

	/**
	 * Update the UI to reflect the current connection status
	 */
	final void refreshConnectionStatus() {
		// check the current connection status
		boolean isConnected=false;			
			
		// set fb UI based on current login state
		fbIcon.setBackgroundResource(R.drawable.ic_fb_disconnected);
		// Each network is first reset to the disconnected look, so a network that logged out since
		// the last refresh loses its icon and name.
		fbStatus.setText("Not connected");
		if(socialStore.isFacebookLoggedIn()) {
			fbIcon.setBackgroundResource(R.drawable.ic_fb_connected);
			fbStatus.setText(socialStore.getPref("PREFS_KEY_FACEBOOK_NAME"));
			isConnected=true;
		}
		
		// set twitter UI based on current login state
		twitterIcon.setBackgroundResource(R.drawable.ic_twitter_disconnected);
		twitterStatus.setText("Not connected");
		if(socialStore.isTwitterLoggedIn()) {
			twitterIcon.setBackgroundResource(R.drawable.ic_twitter_connected);
			twitterStatus.setText(socialStore.getPref("PREFS_KEY_TWITTER_NAME"));
			isConnected=true;
		}
		
		// set linkedin UI based on current login state
		linkedinIcon.setBackgroundResource(R.drawable.ic_linkedin_disconnected);
		linkedinStatus.setText("Not connected");
		if(socialStore.isLinkedInLoggedIn()) {
			linkedinIcon.setBackgroundResource(R.drawable.ic_linkedin_connected);
			linkedinStatus.setText(socialStore.getPref("PREFS_KEY_LINKEDIN_NAME"));
			isConnected=true;
		}
				
		// Update Cancel/Share button based on current login state
		if(!loginMode) {
			// Share is offered only once at least one network is connected; with none connected
			// only Cancel is shown.
			if(isConnected) {
				cancelButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
			} else {
				cancelButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Hand the result to the active Facebook session so a login started from this screen can
	    // finish.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		socialStore=SessionManager.getInstance(this);
		typefaceThin=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
		typefaceRegular=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		typefaceBold=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		setContentView(R.layout.activity_socialconnect);
		
		// init UI elements
		titleView=(TextView)findViewById(R.id.title2);
		bodyText=(TextView)findViewById(R.id.text);
		titleView.setTypeface(typefaceThin);
		bodyText.setTypeface(typefaceBold);
		
		// tile the background
		NavMenus.tileBackground(findViewById(R.id.title_container));
	    
		// init social account info views
		fbConnectView=findViewById(R.id.fb_connect);
		twitterConnectView=findViewById(R.id.twitter_connect);
		linkedinConnectView = findViewById(R.id.linkedin_connect);
		
		// tile the background
		NavMenus.tileBackground(fbConnectView);
		NavMenus.tileBackground(linkedinConnectView);
		NavMenus.tileBackground(twitterConnectView);
			
		// init social account state views
		fbIcon=(ImageView)findViewById(R.id.fb_icon);
		twitterIcon=(ImageView)findViewById(R.id.twitter_icon);
		linkedinIcon=(ImageView)findViewById(R.id.linkedin_icon);
		fbStatus=(TextView)findViewById(R.id.fb_status);
		twitterStatus=(TextView)findViewById(R.id.twitter_status);
		linkedinStatus=(TextView)findViewById(R.id.linkedin_status);
		
		// set common social label font
		fbStatus.setTypeface(typefaceRegular);
		twitterStatus.setTypeface(typefaceRegular);
		linkedinStatus.setTypeface(typefaceRegular);
		((TextView)findViewById(R.id.fb_label)).setTypeface(typefaceRegular);
		((TextView)findViewById(R.id.twitter_label)).setTypeface(typefaceRegular);
		((TextView)findViewById(R.id.linkedin_label)).setTypeface(typefaceRegular);
		
		// init cancel/share button views
		shareButton=(Button)findViewById(R.id.button_share);
		cancelButton=(Button)findViewById(R.id.button_cancel);
		shareButton.setTypeface(typefaceRegular);
		cancelButton.setTypeface(typefaceRegular);
	    
	    // attach click listeners cancel/share button views
	    shareButton.setOnClickListener(new ShareConnectListener(this));
	    cancelButton.setOnClickListener(new CloseClickListener(this));
	    
	    // style the action menu bar
	    NavMenus.tileBackground(findViewById(R.id.action_bar));
	    TextView title=(TextView)findViewById(R.id.title);
	    title.setTypeface(typefaceThin);
	    
	    // init menu button views
	    ImageButton menuButton=(ImageButton)findViewById(R.id.button_menu);
	    // slidingMenu is not declared in this class and is inherited from BaseFragmentActivity.
	    slidingMenu=new SlidingMenu(this);
	    NavMenus.setupSlidingMenu(this, slidingMenu);
	    menuButton.setOnClickListener(new ActionClickListener(this));
	    
	    // attach click listeners social account buttons
	    fbConnectView.setOnClickListener(new FacebookConnectClickListener(this));
	    twitterConnectView.setOnClickListener(new TwitterConnectClickListener(this));
    	linkedinConnectView.setOnClickListener(new LinkedInConnectClickListener(this));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// isResumed is true only between onResume and onPause.
		isResumed=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		isResumed=true;

		// determines whether this activity serves to login the user (loginMode=true), or connect
		// a user to share the source wifi; accordingly, change UI elements
		if(getIntent().hasExtra("INTENT_EXTRA_LOGINMODE")) {
			loginMode=true;
			shareButton.setVisibility(View.GONE);
			cancelButton.setText("Done");
		} else {
			// read access point information from intent or from temp store
			if(getIntent().hasExtra("INTENT_EXTRA_BSSID")) {
				ssid=getIntent().getStringExtra("INTENT_EXTRA_SSID");
				bssid=getIntent().getStringExtra("INTENT_EXTRA_BSSID");
				password=getIntent().getStringExtra("INTENT_EXTRA_PASSWORD");
				// isMobile is not written to PREF_TEMP, so when values are restored from the store
				// it keeps its earlier value (false on a new instance).
				isMobile=getIntent().getBooleanExtra("INTENT_EXTRA_ISMOBILE", false);
				// temp store of access point info
				SharedPreferences shareSettings=
					getSharedPreferences("PREF_TEMP", MODE_PRIVATE);
				// commit() writes synchronously, so the values are stored before the status
				// refresh below.
				shareSettings.edit()
					.putString("PREF_TEMP_BSSID", bssid)
					.putString("PREF_TEMP_SSID", ssid)
					.putString("PREF_TEMP_PASSWORD", password)
					.commit();
			} else {
				// fetch access point name
				SharedPreferences shareSettings=
					getSharedPreferences("PREF_TEMP", MODE_PRIVATE);
				ssid=shareSettings.getString("PREF_TEMP_SSID", null);
				bssid=shareSettings.getString("PREF_TEMP_BSSID", null);
				password=shareSettings.getString("PREF_TEMP_PASSWORD", null);
			}
			// finish() does not return early, so the status refresh and the GCM check below still
			// run.
			if(ssid==null) {
				Toast.makeText(this, "No network to share", Toast.LENGTH_LONG).show();
				finish();
			}
		}
		
		// update UI elements from current state
		refreshConnectionStatus();
		
		// initialize GCM
		if(SessionManager.getInstance(this).getUid()!=null) {
			// Registration is only attempted for a signed-in user. An empty stored id triggers a
			// background registration.
			final String regId = GcmRegistration.getRegistrationId(this);
	        if(regId.length()==0) GcmRegistration.registerInBackground(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The dialog and the disconnect task are cancelled so neither outlives the visible screen.
		if(progressDialog!=null) progressDialog.cancel();
		if(pendingTask!=null) pendingTask.cancel(true);
	}

}
