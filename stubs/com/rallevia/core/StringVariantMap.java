// Stand-in for the map SDK's StringVariantMap.
package com.rallevia.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Variants by key in insertion order; an absent key gives null.
 */
public class StringVariantMap {
  private final Map<String, Variant> map = new LinkedHashMap<>();

  public boolean empty() {
    return map.isEmpty();
  }

  public Variant get(String key) {
    return map.get(key);
  }

  public void set(String key, Variant value) {
    map.put(key, value);
  }

  public List<String> keys() {
    return new ArrayList<>(map.keySet());
  }

  @Override
  public String toString() {
    return map.toString();
  }
}
