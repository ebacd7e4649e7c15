// Stand-in for Google Analytics' EasyTracker (com.google.analytics.tracking.android): analytics
// is not sent anywhere; each screen start and stop, event and error is written to the log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

    private static final String TAG = "EasyTracker";
    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    /** The tracker that marks screens' starts and stops. */
    public static EasyTracker a() {
        return INSTANCE;
    }

    /** The tracker that records events and errors. */
    public static Tracker b() {
        return TRACKER;
    }

    /** A screen starts. */
    public void a(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    /** A screen stops. */
    public void b(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public static final class Tracker {

        /** Records an error. */
        public void a(String description, Throwable error) {
            Log.i(TAG, "error: " + description, error);
        }

        /** Records an event of a category. */
        public void a(String category, String action) {
            Log.i(TAG, "event: " + category + " / " + action);
        }
    }
}
