// Stand-in for the map SDK's PointStyleBuilder.
package com.rallevia.styles;

import com.rallevia.graphics.Color;

public class PointStyleBuilder extends StyleBuilder {
  public void setSize(float size) {
    values.put("size", size);
  }

  public void setColor(Color color) {
    values.put("color", color);
  }

  public PointStyle buildStyle() {
    return new PointStyle(this);
  }
}
