package com.calteren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calteren.data.SessionManager;
import com.calteren.stubserver.StubServer;
import com.calteren.ui.ThumbnailImageView;
import com.facebook.Request;
import com.facebook.Session;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the jobs' tests: the stand-in server (started once, since twitter4j reads its
 * addresses once), the static state the app keeps between screens, waiting for tasks, sign-in.
 */
final class TestSupport {

	static StubServer server;

	static StubServer setUp() throws Exception {
		if (server == null) {
			server = new StubServer();
			StubServer.setAppProperties(server.start(0));
		}
		setStatic(SessionManager.class, "instance", null);
		setStatic(WifiListFragment.class, "promptShown", false);
		setStatic(Session.class, "activeSession", null);
		setStatic(ConnectHotspotActivity.class, "facebookPageOpened", false);
		setStatic(ThumbnailImageView.class, "initialized", false);
		System.clearProperty("calteren.twitter.account");
		System.clearProperty("calteren.linkedin.account");
		Request.POSTS.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		app.getSharedPreferences("app_prefs", 0).edit().putBoolean("SHOW_TUTORIAL_FLAG", false).commit();
		return server;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	/** Signs in through the social screen's Facebook row, as a user would. Returns the uid. */
	static String signInWithFacebook(String account) throws Exception {
		System.setProperty("calteren.facebook.account", account);
		final SocialConnectActivity social = Robolectric.buildActivity(SocialConnectActivity.class,
				new Intent().putExtra("INTENT_EXTRA_LOGINMODE", true)).setup().get();
		social.fbConnectView.performClick();
		waitFor(() -> SessionManager.getInstance(social).getUid() != null);
		return SessionManager.getInstance(social).getUid();
	}
}
