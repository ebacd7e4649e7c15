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
    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /** The tracker that records events and errors. */
    public static Tracker getTracker() {
        return TRACKER;
    }

    /** A screen starts. */
    public void activityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    /** A screen stops. */
    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public static final class Tracker {

        /** Records an error. */
        public void sendException(String description, Throwable error) {
            Log.i(TAG, "error: " + description, error);
        }

        /** Records an event of a category. */
        public void sendEvent(String category, String action) {
            Log.i(TAG, "event: " + category + " / " + action);
        }
    }
}
