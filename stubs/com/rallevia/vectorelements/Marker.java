// Stand-in for the map SDK's Marker.
package com.rallevia.vectorelements;

import com.rallevia.core.MapPos;
import com.rallevia.styles.MarkerStyle;

public class Marker extends VectorElement {
  public Marker(MapPos pos, MarkerStyle style) {
    super(pos, style);
  }

  public void setPos(MapPos pos) {
    this.pos = pos;
  }

  public void setStyle(MarkerStyle style) {
    this.style = style;
  }

  @Override
  public MarkerStyle getStyle() {
    return (MarkerStyle) style;
  }
}
