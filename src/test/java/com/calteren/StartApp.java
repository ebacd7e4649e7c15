package com.calteren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteren.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its host does here (README: the start command): the stand-in server, then the
 * launcher MainActivity under Robolectric, and prints what the screen shows. With
 * -Dcalteren.tutorial.accepted=true the tutorial counts as accepted; otherwise it is a first start.
 * Given the settings of a stand-in server started by hand, it uses that one instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty("calteren.api.url") == null) {
			// Port 0 takes any free port, and setAppProperties points the app at it.
			StubServer.setAppProperties(new StubServer().start(0));
		}
		if (Boolean.getBoolean("calteren.tutorial.accepted")) {
			// A false SHOW_TUTORIAL_FLAG skips the tutorial. Boolean.getBoolean is true only for
			// the text true, ignoring case.
			RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
					.putBoolean("SHOW_TUTORIAL_FLAG", false).commit();
		}
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Four seconds of main-looper time let delayed work on the first screen run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// If the launcher started another screen and closed, that one is shown. Otherwise the
		// launcher is printed.
		if (next != null && activity.isFinishing()) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views with empty text are left out, and the rest print depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
