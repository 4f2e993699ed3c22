// Stand-in for the map SDK's Point.
package com.rallevia.vectorelements;

import com.rallevia.core.MapPos;
import com.rallevia.styles.PointStyle;

public class Point extends VectorElement {
  public Point(MapPos pos, PointStyle style) {
    super(pos, style);
  }

  public void setPos(MapPos pos) {
    this.pos = pos;
  }

  @Override
  public PointStyle getStyle() {
    return (PointStyle) style;
  }
}
