// Stand-in for the map SDK's Options.
package com.rallevia.ui;

import com.rallevia.core.MapRange;
import com.rallevia.projections.Projection;

public class Options {
  private static final Projection BASE_PROJECTION = new Projection();
  private boolean zoomGestures;
  private MapRange zoomRange = new MapRange(0, 24);

  public void setZoomGestures(boolean zoomGestures) {
    this.zoomGestures = zoomGestures;
  }

  public void setZoomRange(MapRange zoomRange) {
    this.zoomRange = zoomRange;
  }

  public MapRange getZoomRange() {
    return zoomRange;
  }

  public Projection getBaseProjection() {
    return BASE_PROJECTION;
  }
}
