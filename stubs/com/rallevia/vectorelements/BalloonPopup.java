// Stand-in for the map SDK's BalloonPopup.
package com.rallevia.vectorelements;

import com.rallevia.core.MapPos;
import com.rallevia.styles.BalloonPopupStyle;

public class BalloonPopup extends VectorElement {
  private String title, description;
  private float anchorX, anchorY;

  public BalloonPopup(MapPos pos, BalloonPopupStyle style, String title, String description) {
    super(pos, style);
    this.title = title;
    this.description = description;
  }

  public void setPos(MapPos pos) {
    this.pos = pos;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setAnchorPoint(float x, float y) {
    anchorX = x;
    anchorY = y;
  }

  public void setAnchorPointY(float y) {
    anchorY = y;
  }
}
