// Stand-in for the map SDK's TextStyleBuilder.
package com.rallevia.styles;

import com.rallevia.graphics.Color;

public class TextStyleBuilder extends StyleBuilder {
  public void setColor(Color color) {
    values.put("color", color);
  }

  public void setOrientationMode(BillboardOrientation mode) {
    values.put("orientationMode", mode);
  }

  public void setScaleWithDPI(boolean scale) {
    values.put("scaleWithDPI", scale);
  }

  public TextStyle buildStyle() {
    return new TextStyle(this);
  }
}
