// Stand-in for the map SDK's Variant: one typed value.
package com.rallevia.core;

/**
 * Getters cast without checking the type tag: getBool on a number throws ClassCastException, while
 * getString suits any type.
 */
public class Variant {
  private final VariantType type;
  private final Object value;

  private Variant(VariantType type, Object value) {
    this.type = type;
    this.value = value;
  }

  public Variant(String value) {
    this(VariantType.VARIANT_TYPE_STRING, value);
  }

  public Variant(boolean value) {
    this(VariantType.VARIANT_TYPE_BOOL, value);
  }

  public Variant(long value) {
    this(VariantType.VARIANT_TYPE_INTEGER, value);
  }

  public Variant(double value) {
    this(VariantType.VARIANT_TYPE_DOUBLE, value);
  }

  public VariantType getType() {
    return type;
  }

  public String getString() {
    return String.valueOf(value);
  }

  public boolean getBool() {
    return (Boolean) value;
  }

  public long getLong() {
    return ((Number) value).longValue();
  }

  public double getDouble() {
    return ((Number) value).doubleValue();
  }

  @Override
  public String toString() {
    return getString();
  }
}
