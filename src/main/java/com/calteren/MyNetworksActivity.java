/*
 * Shows the user's hotspots in a list that is filled in the background. onCreate binds the list,
 * the empty-list label, the action bar and the sliding menu. onStart installs a new
 * HotspotListAdapter and calls loadNetworks, which starts a FetchMyHotspotsTask after cancelling
 * any earlier one. onStop cancels the progress dialog and both tasks. The fields are
 * package-private, so the tasks and listeners that receive this activity can read and set them.
 */
package com.calteren;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calteren.util.NavMenus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * This activity displays a list of the user's networks.
 */
public class MyNetworksActivity extends BaseActivity {

	ProgressDialog progressDialog = null;

	ListView networkList;
	TextView noNetworksLabel;
	Typeface regularTypeface;

	HotspotListAdapter networkAdapter;

	long lastUpdateMillis = 0;
	
	FetchMyHotspotsTask loadTask = null;
	DeleteHotspotTask syncTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Typeface thinTypeface = Typeface.createFromAsset(MyNetworksActivity.this.getAssets(), "fonts/Roboto-Thin.ttf");
		setContentView(R.layout.activity_myhotspots);
		networkList = (ListView) findViewById(R.id.networks);

		regularTypeface = Typeface.createFromAsset(MyNetworksActivity.this.getAssets(), "fonts/Roboto-Regular.ttf");

		noNetworksLabel = (TextView) findViewById(R.id.label_no_networks);
		noNetworksLabel.setTypeface(regularTypeface);

		NavMenus.tileBackground(findViewById(R.id.action_bar));

		TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(thinTypeface);

		ImageButton menuButton = (ImageButton) findViewById(R.id.button_menu);
		slidingMenu = new SlidingMenu(this);		
		NavMenus.setupSlidingMenu(this, slidingMenu);

		menuButton.setOnClickListener(new MyNetworksRefreshListener(this));		
	}

	/**
	 * The label is hidden before each load, and any earlier task is cancelled first, so only the
	 * newest load is left running against the adapter.
	 */
	final void loadNetworks() {
		noNetworksLabel.setVisibility(View.GONE);

		if (loadTask != null) {
			// cancel a previous load
			loadTask.cancel(true);
		}
		
		loadTask = new FetchMyHotspotsTask(this);
		loadTask.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start replaces the adapter with a new instance before loadNetworks runs, so the
		// list never keeps the adapter from an earlier start.
		networkAdapter = new HotspotListAdapter(this);
		networkList.setAdapter(networkAdapter);
		
		loadNetworks();
		networkList.setOnItemClickListener(new HotspotItemClickListener(this));
	}

	/**
	 * Cancels every background job this activity may have started, so none of them acts on the
	 * list after the activity is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		if (syncTask != null) {
			syncTask.cancel(true);
		}
	}
	
}
