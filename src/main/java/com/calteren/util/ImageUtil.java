/*
 * Downloads an image over HTTP and decodes it in one blocking call, answering null instead of
 * throwing when the connection, the status or the bytes fail.
 */
package com.calteren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageUtil {

  /**
   * Downloads and decodes the image at url; null when the download or decoding fails.
   */
  public static Bitmap downloadBitmap(String url) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      // Any status other than 200 gives null without reading the body.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        return null;
      InputStream in = new BufferedInputStream(connection.getInputStream(), 8192);
      try {
        // decodeStream itself returns null for bytes that are not an image.
        return BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      Log.w("ImageUtil", "download failed: " + url, e);
      return null;
    } finally {
      if (connection != null)
        connection.disconnect();
    }
  }
}
