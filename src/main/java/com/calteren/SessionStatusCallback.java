/*
 * Forwards each Facebook session change to the static
 * ConnectHotspotActivity.onSessionStateChanged, passing only the state and not the session or the
 * exception.
 */
package com.calteren;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback {
	final ConnectHotspotActivity activity;

	SessionStatusCallback(ConnectHotspotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		ConnectHotspotActivity.onSessionStateChanged(state);
	}
}
