package com.calteren.util;

import java.util.HashMap;
import java.util.List;

/**
 * Maps each key to a list of values; callers create the lists themselves through index.
 */
final class MultiMap<K, V> {
  /*
   * like a hashmap, but allows key/value collisions by storing them in
   * a list per key
   */

  HashMap<K, List<V>> index;

  MultiMap() {
    index = new HashMap<K, List<V>>();
  }
}
