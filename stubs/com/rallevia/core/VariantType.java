// Stand-in for the map SDK's VariantType.
package com.rallevia.core;

public enum VariantType {
  VARIANT_TYPE_STRING,
  VARIANT_TYPE_BOOL,
  VARIANT_TYPE_INTEGER,
  VARIANT_TYPE_DOUBLE
}
