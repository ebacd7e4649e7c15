package com.calteren;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Paged tutorial with a row of page indicators. Back moves one page back, and on the first page it
 * exits only after a double press.
 */
public class TutorialActivity extends BaseFragmentActivity {
	
	private ViewPager pager;
	private PagerAdapter pagerAdapter;
	
	LinearLayout paginationLayout;
	
	boolean hasExtraPage;
	
	private long lastBackPressTime;
	
	/**
	 * Update the pagination indicator widgets to indicate which tutorial page is currently being viewed
	 * @param position The index of the currently displayed tutorial page
	 */
	final void updateIndicators(int position) {
		paginationLayout.removeAllViews();
		// Indicators are rebuilt from scratch on each call: 5 of them, or 6 when the extra page is
		// shown, with only the one at position marked active.
		int pages=hasExtraPage?6:5;
		for(int i=0; i<pages; i++) {
			ImageView indicator=new ImageView(this);
			if(i==position) indicator.setImageResource(R.drawable.ic_tutorial_page_active);
			else indicator.setImageResource(R.drawable.ic_tutorial_page_inactive);
			paginationLayout.addView(indicator, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Go back one tutorial page, or on the first page exit after a double back press
	 */
	@Override
	public void onBackPressed() {
		if(pager.getCurrentItem()==0) {
			long currentBackPressTime=System.currentTimeMillis();
			// Two presses less than 2000 ms apart exit. lastBackPressTime starts at 0, so the
			// first press only records the time and shows the toast.
			if((currentBackPressTime-lastBackPressTime)<2000) {
				super.onBackPressed();
			} else {
				lastBackPressTime=currentBackPressTime;
				Toast.makeText(this, getString(R.string.exit_double_back_txt), Toast.LENGTH_SHORT).show();
			}
		} else {
			pager.setCurrentItem(pager.getCurrentItem()-1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_tutorial);
		
		// init pager
		pager=(ViewPager)findViewById(R.id.pager);
		paginationLayout=(LinearLayout)findViewById(R.id.pagination);
		
		pagerAdapter=new TutorialPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		
		// determines whether the extra tutorial page should be shown
		hasExtraPage=getSharedPreferences("app_prefs", MODE_PRIVATE)
			.getBoolean("SHOW_TUTORIAL_FLAG", true);
		
		// create page change listener
		pager.setOnPageChangeListener(new TutorialPageListener(this));		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// update the pagination widget
		updateIndicators(pager.getCurrentItem());
	}
	
}
