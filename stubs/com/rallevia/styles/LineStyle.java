// Stand-in for the map SDK's LineStyle.
package com.rallevia.styles;

import com.rallevia.graphics.Color;

public class LineStyle extends Style {
  LineStyle(LineStyleBuilder builder) {
    super(builder);
  }

  public float getWidth() {
    return getFloat(values, "width", 0);
  }

  public Color getColor() {
    return (Color) values.get("color");
  }
}
