/*
 * Checks for, reads and turns on WiMAX through two vendor system services fetched by name, "wimax"
 * for HTC and "WiMax" for Samsung. Their methods are found by reflection on whatever object the
 * service lookup returns. Every method catches all exceptions and logs a warning, then returns
 * false or does nothing. A device without the service returns null from getSystemService, and the
 * resulting NullPointerException is caught like any other failure.
 */
package com.calteren.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Polls WiMax manufacturer API that we support.
 */
public class WimaxHelper {

  private static final String TAG = WimaxHelper.class.getSimpleName();

  /**
   * Attempts to verify HTC's Wimax 'System Service'.
   */
  public static boolean isHtcWimaxAvailable(Context context) {
    boolean htcWimaxDetected = false;
    try {
      Method setWimaxEnabled = context.getSystemService("wimax")
          .getClass().getMethod("setWimaxEnabled", Boolean.TYPE);
      // getMethod throws NoSuchMethodException instead of returning null, so reaching this line
      // already means the method exists.
      htcWimaxDetected = setWimaxEnabled != null;
    } catch (Exception e) {
      Log.w(TAG, "Error checking if HTC Wimax API is available");
    }
    return htcWimaxDetected;
  }

  public static void enableHtcWimax(Context context) {
    try {
      Object htcWimaxMgr = context.getSystemService("wimax");
      // Boolean.TYPE matches a primitive boolean parameter; a method taking a boxed Boolean would
      // not be found.
      Method setWimaxEnabled = htcWimaxMgr.getClass().getMethod("setWimaxEnabled", Boolean.TYPE);
      setWimaxEnabled.invoke(htcWimaxMgr, true);
    } catch (Exception e) {
      Log.w(TAG, "Error invoking 'setWimaxEnabled' of HTC Wimax API");
    }
  }

  public static boolean isHtcWimaxEnabled(Context context) {
    boolean wimaxEnabled = false;
    try {
      Object htcWimaxMgr = context.getSystemService("wimax");
      Method isWimaxEnabled = htcWimaxMgr.getClass().getMethod("isWimaxEnabled");
      // The cast unboxes the result; a null return would throw, be caught, and leave the result
      // false.
      wimaxEnabled = (Boolean)isWimaxEnabled.invoke(htcWimaxMgr);
    } catch (Exception e) {
      Log.w(TAG, "Error invoking 'isWimaxEnabled' of HTC Wimax API");
    }
    return wimaxEnabled;
  }

  /**
   * Attempts to verify Samsung's Wimax 'System Service'.
   */
  public static boolean isSamsungWimaxAvailable(Context context) {
    boolean samsungWimaxDetected = false;
    try {
      Method setWimaxEnabled = context.getSystemService("WiMax")
          .getClass().getMethod("setWimaxEnabled", Boolean.TYPE);
      samsungWimaxDetected = setWimaxEnabled != null;
    } catch (Exception e) {
      Log.w(TAG, "Error checking if Samsung Wimax API is available");
    }
    return samsungWimaxDetected;
  }

  public static void logSamsungWimaxMethods(Context context) {
    try {
      Class<? extends Object> clazz = context.getSystemService("WiMax").getClass();
      // getDeclaredMethods lists the methods declared on the service's own class, including
      // non-public ones, but not inherited ones; each name is logged at verbose level.
      for (Method method : clazz.getDeclaredMethods()) {
        Log.v(TAG, method.getName());
      }
    } catch (Exception e) {
      Log.w(TAG, "Error printing methods of Samsung Wimax API");
    }
  }

  public static void enableSamsungWimax(Context context) {
    try {
      // The Samsung service name differs from the HTC one only in letter case.
      Object samsungWimaxMgr = context.getSystemService("WiMax");
      Method setWimaxEnabled = samsungWimaxMgr.getClass()
          .getMethod("setWimaxEnabled", Boolean.TYPE);
      setWimaxEnabled.invoke(samsungWimaxMgr, true);
    } catch (Exception e) {
      Log.w(TAG, "Error invoking 'setWimaxEnabled' of Samsung Wimax API");
    }
  }

  public static boolean isSamsungWimaxEnabled(Context context) {
    boolean wimaxEnabled = false;
    try {
      Object samsungWimaxMgr = context.getSystemService("WiMax");
      Method isWimaxEnabled = samsungWimaxMgr.getClass().getMethod("isWimaxEnabled");
      wimaxEnabled = (Boolean)isWimaxEnabled.invoke(samsungWimaxMgr);
    } catch (Exception e) {
      Log.w(TAG, "Error invoking 'isWimaxEnabled' of HTC Wimax API");
    }
    return wimaxEnabled;
  }

}
