// Stand-in for the map SDK's MarkerStyleBuilder.
package com.rallevia.styles;

import com.rallevia.graphics.Bitmap;

public class MarkerStyleBuilder extends StyleBuilder {
  public void setBitmap(Bitmap bitmap) {
    values.put("bitmap", bitmap);
  }

  public void setSize(float size) {
    values.put("size", size);
  }

  public float getSize() {
    return Style.getFloat(values, "size", 0);
  }

  public void setAnchorPoint(float x, float y) {
    values.put("anchorX", x);
    values.put("anchorY", y);
  }

  public void setClickSize(float clickSize) {
    values.put("clickSize", clickSize);
  }

  public MarkerStyle buildStyle() {
    return new MarkerStyle(this);
  }
}
