package io.flutter.plugins.mapofflineflutter;

import com.rallevia.graphics.Color;

/**
 * ARGB colours of the location dot's three rings.
 */
class Colors {
  static final int LIGHT_TRANSPARENT_APPLE_BLUE = 0x40007AFF;
  static final int DARK_TRANSPARENT_APPLE_BLUE = 0xE6007AFF;
  static final int LIGHT_TRANSPARENT_APPLE_WHITE = 0xCCFFFFFF;

  static Color toCartoColor(int color) {
    return new Color(color);
  }
}
