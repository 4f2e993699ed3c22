// Stand-in for the map SDK's PointStyle.
package com.rallevia.styles;

import com.rallevia.graphics.Color;

public class PointStyle extends Style {
  PointStyle(PointStyleBuilder builder) {
    super(builder);
  }

  public Color getColor() {
    return (Color) values.get("color");
  }
}
