/*
 * Checks the sliding menu opened from the main list's button. An entry either starts its own
 * screen, sends a signed-out user to the social screen in login mode, or, for the screen already
 * shown, only closes the menu. follow opens the menu, taps one entry, asserts that the menu
 * closed, and returns whatever intent was recorded.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavMenusTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the main-looper tasks scheduled within the next three seconds, so each test starts
		// after the main screen's delayed start-up work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Opens the menu with the main list's button and taps the entry; returns the screen started. */
	Intent follow(int entry) {
		main.menuButton.performClick();
		assertTrue(main.slidingMenu.isMenuShowing());
		main.slidingMenu.findViewById(entry).performClick();
		// The menu must close on every entry, including entries that start nothing, and this is
		// checked before the recorded intent is read.
		assertFalse(main.slidingMenu.isMenuShowing());
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void menuEntryOpensItsScreen() {
		Intent next = follow(R.id.nearby_btn);
		assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the screen forward instead
		// of stacking a new one.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, next).setup().get();
		assertFalse(nearby.isFinishing());
		assertFalse(nearby.slidingMenu.isMenuShowing());
	}

	@Test
	public void signedOutEntriesLeadToLoginAndTheShownScreenOnlyCloses() {
		// Both entries need a signed-in user. setUp signs no one in, so each one starts the social
		// screen with the login-mode extra set.
		for (int entry : new int[] {R.id.profile_btn, R.id.shared_btn}) {
			Intent next = follow(entry);
			assertEquals(SocialConnectActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(next.getBooleanExtra("INTENT_EXTRA_LOGINMODE", false));
		}
		// The entry for the screen already shown records no intent, so getNextStartedActivity
		// returns null.
		assertNull(follow(R.id.available_btn));
		// The help entry starts an intent that carries a web address as its data, not a component
		// of this app.
		assertEquals("http://help.example/", follow(R.id.help_btn).getDataString());

		// Back, or a tap on the menu outside its entries, closes it and stays on the screen.
		main.menuButton.performClick();
		main.onBackPressed();
		assertFalse(main.slidingMenu.isMenuShowing());
		assertFalse(main.isFinishing());
		main.menuButton.performClick();
		main.slidingMenu.performClick();
		assertFalse(main.slidingMenu.isMenuShowing());
		// While the list disables swiping, the button opens nothing.
		main.setSwipeEnabled(false);
		main.menuButton.performClick();
		assertFalse(main.slidingMenu.isMenuShowing());
	}
}
