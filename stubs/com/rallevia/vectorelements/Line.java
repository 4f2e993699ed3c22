// Stand-in for the map SDK's Line.
package com.rallevia.vectorelements;

import com.rallevia.core.MapPosVector;
import com.rallevia.styles.LineStyle;

public class Line extends VectorElement {
  private final MapPosVector poses;

  public Line(MapPosVector poses, LineStyle style) {
    super(poses.isEmpty() ? null : poses.get(0), style);
    this.poses = poses;
  }

  public MapPosVector getPoses() {
    return poses;
  }

  @Override
  public LineStyle getStyle() {
    return (LineStyle) style;
  }
}
