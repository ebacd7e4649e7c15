// Stand-in for the Facebook SDK's Request (com.facebook): the me-request answers with the
// session's account (see Session), and a status update is recorded in POSTS instead of being
// published. Both need an open session, else the response carries an error. executeAsync() runs
// the request and its callback on the main looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /** Every status update posted, as "<account id>: <message>", oldest first. */
    public static final List<String> POSTS = Collections.synchronizedList(new ArrayList<String>());

    private final Session session;
    private final String message;
    private final Callback callback;
    private final GraphUserCallback userCallback;

    private Request(Session session, String message, Callback callback,
            GraphUserCallback userCallback) {
        this.session = session;
        this.message = message;
        this.callback = callback;
        this.userCallback = userCallback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, null, null, callback);
    }

    /** Posts a status update with the message to the session's account. */
    public static Request newStatusUpdateRequest(Session session, String message,
            Callback callback) {
        return new Request(session, message, callback, null);
    }

    public void executeAsync() {
        // The request runs on the main looper here, while the SDK sends it off the main thread and
        // then calls back on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        GraphUser user = (session == null) ? null : session.user();
        FacebookRequestError error = (user == null)
                ? new FacebookRequestError("An open session is required for this request") : null;
        if (userCallback != null) {
            userCallback.onCompleted(user, new Response(error));
            return;
        }
        if (error == null) {
            POSTS.add(user.getId() + ": " + message);
        }
        if (callback != null) {
            callback.onCompleted(new Response(error));
        }
    }
}
