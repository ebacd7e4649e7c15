/*
 * Facebook session status callback that forwards only the new state to ShareConnectionActivity's
 * static handler; the session and any exception are ignored.
 */
package com.calteren;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final ShareConnectionActivity activity;

    FacebookSessionCallback(ShareConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        ShareConnectionActivity.onSessionStateChanged(state);
    }
}
