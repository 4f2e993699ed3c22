// Stand-in for the map SDK's BalloonPopupStyleBuilder.
package com.rallevia.styles;

public class BalloonPopupStyleBuilder extends StyleBuilder {
  public void setLeftMargins(BalloonPopupMargins margins) {
    values.put("leftMargins", margins);
  }

  public void setRightMargins(BalloonPopupMargins margins) {
    values.put("rightMargins", margins);
  }

  public void setTitleMargins(BalloonPopupMargins margins) {
    values.put("titleMargins", margins);
  }

  public void setTriangleHeight(int height) {
    values.put("triangleHeight", height);
  }

  public void setTriangleWidth(int width) {
    values.put("triangleWidth", width);
  }

  public void setTitleFontSize(int size) {
    values.put("titleFontSize", size);
  }

  public void setTitleWrap(boolean wrap) {
    values.put("titleWrap", wrap);
  }

  public void setPlacementPriority(int priority) {
    values.put("placementPriority", priority);
  }

  public void setCornerRadius(int radius) {
    values.put("cornerRadius", radius);
  }

  public void setAnimationStyle(AnimationStyle style) {
    values.put("animationStyle", style);
  }

  public BalloonPopupStyle buildStyle() {
    return new BalloonPopupStyle(this);
  }
}
