package com.calteren.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calls the app's server: each call posts form parameters to the server's address (the system
 * property calteren.api.url) plus the call's name, and reads the JSON reply.
 */
public final class ApiHandler {

  private static ApiHandler instance;

  public static synchronized ApiHandler getInstance(Context context) {
    if (instance == null) {
      instance = new ApiHandler();
    }
    return instance;
  }

  /** The hotspots shared with the user whose BSSIDs are in the list. */
  public ApiResponse getHotspots(ArrayList<String> bssids, String uid) {
    List<String> params = new ArrayList<String>(Arrays.asList("uid", uid));
    for (String bssid : bssids) {
      params.add("bssid");
      params.add(bssid);
    }
    return post("getHotspots", params);
  }

  /** The user's own shared hotspots. */
  public ApiResponse getUserNetworks(String uid) {
    return post("getUserNetworks", Arrays.asList("uid", uid));
  }

  /** The hotspots inside the box spanned by four "lat,lng" corners. */
  public ApiResponse getHotspotsForMap(String nw, String ne, String sw, String se, String uid) {
    return post("getHotspotsForMap",
        Arrays.asList("nw", nw, "ne", ne, "sw", sw, "se", se, "uid", uid));
  }

  /** The password of a hotspot (by id, or the owner's by BSSID); networkId is the favour chosen. */
  public ApiResponse getNetworkPassword(String id, String uid, String token, String networkId) {
    return post("getNetworkPassword",
        Arrays.asList("id", id, "uid", uid, "token", token, "network", networkId));
  }

  public ApiResponse deleteNetwork(String uid, String bssid) {
    return post("deleteNetwork", Arrays.asList("uid", uid, "bssid", bssid));
  }

  /** Unlinks a social network ("facebook", "twitter" or "linkedin") from the user. */
  public ApiResponse disconnectNetwork(String uid, String network) {
    return post("disconnectNetwork", Arrays.asList("uid", uid, "network", network));
  }

  /** Signs in, or links to the user, the social credentials in keys/values (paired by index). */
  public ApiResponse getUser(String uid, ArrayList<String> keys, ArrayList<String> values,
      String deviceId) {
    List<String> params = new ArrayList<String>(Arrays.asList("uid", uid, "device", deviceId));
    for (int i = 0; i < keys.size(); i++) {
      params.add(keys.get(i));
      params.add(values.get(i));
    }
    return post("getUser", params);
  }

  public ApiResponse createHotspot(String sender, String uid, String ssid, String bssid,
      String password, String sharedWith, String favors, String fbAttrib, String location,
      boolean isMobile) {
    return post("createHotspot", Arrays.asList("sender", sender, "uid", uid, "ssid", ssid,
        "bssid", bssid, "password", password, "sharedWith", sharedWith, "favors", favors,
        "fbAttrib", fbAttrib, "location", location, "mobile", String.valueOf(isMobile)));
  }

  public ApiResponse updateHotspot(String sender, String uid, String ssid, String bssid,
      String sharedWith, String favors, String fbAttrib, String location) {
    return post("updateHotspot", Arrays.asList("sender", sender, "uid", uid, "ssid", ssid,
        "bssid", bssid, "sharedWith", sharedWith, "favors", favors, "fbAttrib", fbAttrib,
        "location", location));
  }

  /** The favours the user got as host and gave as guest, in total and per favour key. */
  public ApiResponse getUserStats(String uid) {
    return post("getUserStats", Arrays.asList("uid", uid));
  }

  /** Stores the device's push registration id for the user. */
  public ApiResponse registerDevice(String uid, String registrationId) {
    return post("registerDevice", Arrays.asList("uid", uid, "regId", registrationId));
  }

  /**
   * Posts the name/value pairs (null values left out) and parses the reply. The code is 0 for a
   * reply with status "ok", 1 for the server's error status, the HTTP status for an HTTP error
   * and -1 when the server can't be reached.
   */
  private ApiResponse post(String call, List<String> params) {
    ApiResponse response = new ApiResponse();
    try {
      StringBuilder body = new StringBuilder();
      for (int i = 0; i + 1 < params.size(); i += 2) {
        if (params.get(i) != null && params.get(i + 1) != null) {
          body.append(body.length() > 0 ? "&" : "")
              .append(URLEncoder.encode(params.get(i), "UTF-8")).append('=')
              .append(URLEncoder.encode(params.get(i + 1), "UTF-8"));
        }
      }
      URL url = new URL(System.getProperty("calteren.api.url", "http://localhost:8080/api") + "/" + call);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      int status = connection.getResponseCode();
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; in != null && (n = in.read(buffer)) > 0; ) {
        reply.write(buffer, 0, n);
      }
      connection.disconnect();
      response.code = status / 100 != 2 ? status : 1;
      response.json = new JSONObject(reply.toString("UTF-8"));
      if (response.code == 1 && "ok".equals(response.json.optString("status"))) {
        response.code = 0;
      }
    } catch (Exception e) {
      Log.w("ApiHandler", "call " + call + " failed", e);
      if (response.code == 0) {
        response.code = -1;
      }
    }
    return response;
  }
}
