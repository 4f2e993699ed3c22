// Stand-in for the map SDK's ClickType.
package com.rallevia.ui;

public enum ClickType {
  CLICK_TYPE_SINGLE,
  CLICK_TYPE_LONG,
  CLICK_TYPE_DOUBLE
}
