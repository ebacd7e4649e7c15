package com.calteren.util;

import org.json.JSONObject;

/**
 * The reply to one ApiHandler call: code 0 on success, non-zero on failure, and the server's JSON
 * reply (empty when none could be read).
 */
public final class ApiResponse {

  public int code;

  public JSONObject json = new JSONObject();
}
