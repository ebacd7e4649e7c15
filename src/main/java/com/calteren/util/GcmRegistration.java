package com.calteren.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calteren.data.SessionManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * The device's push registration: the id is kept in the preferences, and a new one is sent to the
 * server for the signed-in user.
 */
public final class GcmRegistration {

  /** The app's push sender id. */
  static final String SENDER_ID = "calteren";

  private static final String PREFS_KEY_GCM_REGID = "PREFS_KEY_GCM_REGID";

  /** The stored registration id, or "" when there is none. */
  public static String getRegistrationId(Context context) {
    String id = SessionManager.getInstance(context).getPref(PREFS_KEY_GCM_REGID);
    return id == null ? "" : id;
  }

  /** Gets a registration id, sends it to the server with the user's id and then stores it. */
  public static void registerInBackground(final Context context) {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        try {
          String id = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
          SessionManager session = SessionManager.getInstance(context);
          if (ApiHandler.getInstance(context).registerDevice(session.getUid(), id).code == 0) {
            session.putPref(PREFS_KEY_GCM_REGID, id);
          }
        } catch (Exception e) {
          Log.w("GcmRegistration", "registration failed", e);
        }
        return null;
      }
    }.execute();
  }
}
