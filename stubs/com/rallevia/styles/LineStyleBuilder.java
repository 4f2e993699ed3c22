// Stand-in for the map SDK's LineStyleBuilder.
package com.rallevia.styles;

import com.rallevia.graphics.Color;

public class LineStyleBuilder extends StyleBuilder {
  public void setColor(Color color) {
    values.put("color", color);
  }

  public void setLineJoinType(LineJoinType type) {
    values.put("lineJoinType", type);
  }

  public void setWidth(float width) {
    values.put("width", width);
  }

  public LineStyle buildStyle() {
    return new LineStyle(this);
  }
}
