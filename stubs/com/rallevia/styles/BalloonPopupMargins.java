// Stand-in for the map SDK's BalloonPopupMargins.
package com.rallevia.styles;

public class BalloonPopupMargins {
  private final int left, top, right, bottom;

  public BalloonPopupMargins(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
