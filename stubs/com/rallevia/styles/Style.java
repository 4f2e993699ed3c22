// Stand-in for the map SDK's Style: a copy of its builder's values.
package com.rallevia.styles;

import java.util.HashMap;
import java.util.Map;

public abstract class Style {
  final Map<String, Object> values;

  Style(StyleBuilder builder) {
    values = new HashMap<>(builder.values);
  }

  /** The size in screen pixels, 0 when the style has none. */
  public float getSize() {
    return getFloat(values, "size", 0);
  }

  static float getFloat(Map<String, Object> values, String key, float fallback) {
    Object value = values.get(key);
    return value == null ? fallback : (Float) value;
  }
}
