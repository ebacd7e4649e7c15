/*
 * Checks that starting the main screen for a signed-in user registers the device for push once:
 * the id reaches both the server and the preferences, and a later start leaves the server's id
 * unchanged.
 */
package com.calteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.calteren.stubserver.StubServer;
import com.calteren.util.GcmRegistration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {

	StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.setUp();
	}

	/**
	 * The id the server holds for that user, null when the user or the id is missing.
	 */
	String serverRegistrationId(String uid) {
		for (StubServer.User user : server.getUsers()) {
			if (user.id.equals(uid)) {
				return user.registrationId;
			}
		}
		return null;
	}

	@Test
	public void firstStartRegistersAndTheNextDoesNotAskAgain() throws Exception {
		String uid = TestSupport.signInWithFacebook("fb190:gina:Gina Gale");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Both must be set because registerInBackground stores the id only after the server
		// accepts it.
		TestSupport.waitFor(() -> serverRegistrationId(uid) != null
				&& GcmRegistration.getRegistrationId(RuntimeEnvironment.getApplication()).length() > 0);
		String id = serverRegistrationId(uid);
		assertEquals(id, GcmRegistration.getRegistrationId(RuntimeEnvironment.getApplication()));

		Robolectric.buildActivity(MainActivity.class).setup();
		// The registration runs on AsyncTask's serial executor: once this later task runs, any
		// registration the second start asked for has finished.
		CountDownLatch queued = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
		assertTrue(queued.await(15, TimeUnit.SECONDS));
		// The server still holds the first id after the second start.
		assertEquals(id, serverRegistrationId(uid));
	}
}
