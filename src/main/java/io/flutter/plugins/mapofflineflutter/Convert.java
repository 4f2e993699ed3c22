package io.flutter.plugins.mapofflineflutter;

import com.rallevia.core.StringVariantMap;
import com.rallevia.core.Variant;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversions between channel arguments and the map's types.
 */
class Convert {
  @SuppressWarnings("unchecked")
  static Map<String, ?> toMap(Object o) {
    return (Map<String, ?>) o;
  }

  /**
   * A stop's fields as marker metadata. Strings, booleans, whole numbers and doubles keep their
   * type; other values are kept as text, and null fields are left out.
   */
  static StringVariantMap fromStopBus(Map<String, ?> stop) {
    StringVariantMap metaData = new StringVariantMap();
    for (Map.Entry<String, ?> entry : stop.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof Boolean) {
        metaData.set(entry.getKey(), new Variant((Boolean) value));
      } else if (value instanceof Integer || value instanceof Long) {
        metaData.set(entry.getKey(), new Variant(((Number) value).longValue()));
      } else if (value instanceof Double) {
        metaData.set(entry.getKey(), new Variant((Double) value));
      } else if (value != null) {
        metaData.set(entry.getKey(), new Variant(value.toString()));
      }
    }
    return metaData;
  }

  /**
   * The stop's fields back from its metadata; whole numbers that fit come back as Integer, as
   * Dart's ints arrive.
   */
  static Map<String, Object> toStopBus(StringVariantMap metaData) {
    Map<String, Object> stop = new HashMap<>();
    for (String key : metaData.keys()) {
      Variant value = metaData.get(key);
      switch (value.getType()) {
        case VARIANT_TYPE_BOOL:
          stop.put(key, value.getBool());
          break;
        case VARIANT_TYPE_INTEGER:
          long number = value.getLong();
          stop.put(key, number == (int) number ? (Object) (int) number : (Object) number);
          break;
        case VARIANT_TYPE_DOUBLE:
          stop.put(key, value.getDouble());
          break;
        default:
          stop.put(key, value.getString());
      }
    }
    return stop;
  }
}
