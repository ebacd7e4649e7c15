/*
 * Checks the first start. With SHOW_TUTORIAL_FLAG missing from app_prefs, MainActivity finishes
 * and starts TutorialActivity, whose last page shows a terms dialog. Accepting stores false and
 * returns to MainActivity, which shows a splash before the Wi-Fi list. Declining closes without
 * storing the flag. Back steps pages, then needs a second press on the first page. Time moves only
 * by idling the main looper for set durations, so delayed steps run at known points.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0);
		// TestSupport.setUp stores false for the flag, and removing it makes the launcher treat
		// this as a first start.
		prefs.edit().remove("SHOW_TUTORIAL_FLAG").commit();
	}

	/** Starts the launcher with no flag stored and follows it to the tutorial. */
	TutorialActivity startTutorial() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no flag, the launcher finishes at once and hands over to the tutorial.
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
	}

	static void idle(long millis) {
		// idleFor advances the main looper's clock and runs every task due within that time, so
		// delayed posts fire deterministically.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void firstStartAcceptsTheTermsAndReachesTheList() {
		TutorialActivity tutorial = startTutorial();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertTrue(((TextView) tutorial.findViewById(R.id.tutorial_text)).getText().toString()
				.startsWith("Calteren is a slick app"));
		// One pagination dot per page, six in all, matching the adapter count.
		assertEquals(6, tutorial.paginationLayout.getChildCount());
		pager.setCurrentItem(5);
		// One second lets the page change settle and the terms dialog be shown.
		idle(1000);
		ImageView last = (ImageView) tutorial.paginationLayout.getChildAt(5);
		assertEquals(R.drawable.ic_tutorial_page_active, shadowOf(last.getDrawable()).getCreatedFromResId());
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms.isShowing());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(prefs.getBoolean("SHOW_TUTORIAL_FLAG", true));
		assertTrue(tutorial.isFinishing());
		Intent next = shadowOf(tutorial).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertFalse(main.isFinishing());
		assertEquals(View.VISIBLE, main.splashView.getVisibility());
		assertEquals(View.GONE, main.actionBar.getVisibility());
		// Splash timing: still visible at 2900 ms and gone by 3000 ms, with the action bar and the
		// Wi-Fi list shown after it.
		idle(2900);
		assertEquals(View.VISIBLE, main.splashView.getVisibility());
		idle(100);
		assertEquals(View.GONE, main.splashView.getVisibility());
		assertEquals(View.VISIBLE, main.actionBar.getVisibility());
		assertTrue(main.wifiListFragment.isVisible());
	}

	@Test
	public void declineClosesAndBackStepsPagesThenNeedsASecondPress() {
		TutorialActivity tutorial = startTutorial();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		pager.setCurrentItem(5);
		idle(1000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(tutorial.isFinishing());
		// No flag is stored on decline, so the next start shows the tutorial again.
		assertFalse(prefs.contains("SHOW_TUTORIAL_FLAG"));
		assertNull(shadowOf(tutorial).getNextStartedActivity());

		// recreated, as on rotation: the restored pages keep their own texts
		ActivityController<TutorialActivity> recreated = Robolectric.buildActivity(TutorialActivity.class,
				tutorial.getIntent()).setup();
		// After recreation the pages come back from the fragment manager under the pager's
		// android:switcher:id:position tags. Position 1 must hold its own text, not the first
		// page's.
		recreated.recreate();
		TutorialItemFragment page = (TutorialItemFragment) recreated.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		assertTrue(page.textView.getText().toString().startsWith("Need WiFi yourself?"));

		tutorial = startTutorial();
		pager = (ViewPager) tutorial.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		idle(1000);
		tutorial.onBackPressed();
		idle(1000);
		// Back on page 1 steps to page 0 instead of closing.
		assertEquals(0, pager.getCurrentItem());
		tutorial.onBackPressed();
		// On the first page, the first back press only shows a toast; the second closes the
		// screen.
		assertFalse(tutorial.isFinishing());
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		tutorial.onBackPressed();
		assertTrue(tutorial.isFinishing());

		// later start: the list screen has the same double back
		prefs.edit().putBoolean("SHOW_TUTORIAL_FLAG", false).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Three seconds pass the splash so the list screen handles back.
		idle(3000);
		// Cleared so the toast checked next comes from this screen's back press and not the
		// tutorial's.
		ShadowToast.reset();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
