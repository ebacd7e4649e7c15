// Stand-in for the Facebook SDK's Session (com.facebook): a sign-in service stand-in with no login
// screen. A session opens for the account that the system property calteren.facebook.account
// names, written "id:username:Display Name" (username and name may be left off: they then default
// to the id and the username), with a new random access token; with the property unset it ends in
// CLOSED_LOGIN_FAILED with an exception. An opened session's account and token stay cached in the
// app's private preferences "com.facebook.stub" until closeAndClearTokenInformation(), and
// openActiveSessionFromCache reopens them. Status callbacks run on the main looper, as the
// finished login would call them.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.UUID;

public final class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final SharedPreferences cache;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String account;
    private String accessToken;

    private Session(Context context) {
        cache = context.getSharedPreferences("com.facebook.stub", Context.MODE_PRIVATE);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /** The session of the cached account, opened and made active; null when none is cached. */
    public static Session openActiveSessionFromCache(Context context) {
        Session session = new Session(context);
        if (session.cache.getString("account", null) == null) {
            return null;
        }
        session.account = session.cache.getString("account", null);
        session.accessToken = session.cache.getString("token", null);
        session.state = SessionState.OPENED;
        activeSession = session;
        return session;
    }

    /**
     * A new active session that signs in the account of the setting (or, without the login
     * screen, the cached one; null when there is none) and then tells the callback.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            StatusCallback callback) {
        final Session session = new Session(activity);
        final String account = allowLoginUI ? System.getProperty("calteren.facebook.account")
                : session.cache.getString("account", null);
        if (!allowLoginUI && account == null) {
            return null;
        }
        if (callback != null) {
            session.callbacks.add(callback);
        }
        activeSession = session;
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null || account.length() == 0) {
                    session.setState(SessionState.CLOSED_LOGIN_FAILED,
                            new Exception("Log in failed: no Facebook account is set"));
                } else {
                    session.account = account;
                    session.accessToken = UUID.randomUUID().toString();
                    session.cache.edit().putString("account", account)
                            .putString("token", session.accessToken).commit();
                    session.setState(SessionState.OPENED, null);
                }
            }
        });
        return session;
    }

    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        for (final StatusCallback callback : callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Closes the session and forgets its account and token. */
    public void closeAndClearTokenInformation() {
        cache.edit().clear().commit();
        account = null;
        accessToken = null;
        setState(SessionState.CLOSED, null);
    }

    /** No login screen runs here, so no activity result belongs to the session. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        // This always gives false, while the SDK takes its login activity's result and returns
        // true for it.
        return false;
    }

    /** The signed-in account as a GraphUser, or null while the session is not open. */
    GraphUser user() {
        if (!isOpened()) {
            return null;
        }
        String[] parts = account.split(":", 3);
        String username = parts.length > 1 ? parts[1] : parts[0];
        return new GraphUser(parts[0], username);
    }
}
