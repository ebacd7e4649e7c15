package com.calteren.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;

public final class ObjectFileReader {

  /**
   * Reads back the object serialized to the app's private file of that name; null when the file
   * is missing or unreadable.
   */
  public static Object loadObject(Context context, String name) {
    ObjectInputStream in = null;
    try {
      in = new ObjectInputStream(context.openFileInput(name));
      return in.readObject();
    } catch (IOException e) {
      Log.w("ObjectFileReader", "cannot read " + name, e);
    } catch (ClassNotFoundException e) {
      Log.w("ObjectFileReader", "cannot read " + name, e);
    } finally {
      try {
        if (in != null)
          in.close();
      } catch (IOException e) {
      }
    }
    return null;
  }
}
