// Stand-in for the map SDK's MarkerStyle.
package com.rallevia.styles;

import com.rallevia.graphics.Bitmap;

public class MarkerStyle extends Style {
  MarkerStyle(MarkerStyleBuilder builder) {
    super(builder);
  }

  public Bitmap getBitmap() {
    return (Bitmap) values.get("bitmap");
  }

  /** -1 when none was set: the size is clicked. */
  public float getClickSize() {
    return getFloat(values, "clickSize", -1);
  }
}
